/*
 * Slides the tab cursor of DirectoryActivity to the selected pager page. The constructor derives
 * the x offsets of tabs two and three from cursorOffset and cursorWidth. onPageSelected builds a
 * 300 ms TranslateAnimation from the tab in activity.cursorIndex to the new one, then stores the
 * new index.
 */
package com.valrinix.lifebk;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class TabSlideListener extends ViewPager.SimpleOnPageChangeListener {
	// 第二个标签处游标的横坐标
	int secondTabOffset;
	// 第三个标签处游标的横坐标
	int thirdTabOffset;
	final DirectoryActivity activity;

	public TabSlideListener(DirectoryActivity activity) {
		this.activity = activity;
		// One tab step is twice the side margin plus the cursor width; with cursorOffset 40 and
		// cursorWidth 80 the second tab sits at 160 and the third at 320.
		this.secondTabOffset = 2 * activity.cursorOffset
				+ activity.cursorWidth;
		this.thirdTabOffset = 2 * secondTabOffset;
	}

	@Override
	public final void onPageSelected(int i) {
		Animation translateAnimation = null;
		switch (i) {

		case 0:
			if (activity.cursorIndex == 1) {
				translateAnimation = new TranslateAnimation
						(secondTabOffset, 0.0F, 0.0F, 0.0F);
				break;
			}
			if (activity.cursorIndex == 2) {
				translateAnimation = new TranslateAnimation
						(thirdTabOffset, 0.0F, 0.0F,
								0.0F);
			}
			break;

		case 1:
			if (activity.cursorIndex == 0) {
				translateAnimation = new TranslateAnimation
						(activity.cursorOffset, secondTabOffset,
								0.0F, 0.0F);
				break;
			}
			if (activity.cursorIndex == 2) {
				translateAnimation = new TranslateAnimation
						(thirdTabOffset, secondTabOffset, 0.0F, 0.0F);
			}
			break;

		case 2:
			if (activity.cursorIndex == 0) {
				translateAnimation = new TranslateAnimation
						(activity.cursorOffset, thirdTabOffset,
								0.0F, 0.0F);
				break;
			}
			if (activity.cursorIndex == 1) {
				translateAnimation = new TranslateAnimation
						(secondTabOffset, thirdTabOffset, 0.0F, 0.0F);
			}
			break;

		}

		activity.cursorIndex = i;
		// setFillAfter keeps the cursor drawn at the end position after the animation, since the
		// animation alone does not move the view.
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(300L);
		activity.cursor.startAnimation
				(translateAnimation);
	}
}
