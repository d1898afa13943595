/*
 * Turns a press on the reading view into a page turn, crossing to another chapter file when the
 * renderer reports an edge. On ACTION_DOWN it records the touch point and draws the current page
 * to frontCanvas. It then asks the renderer for the previous or next page, depending on
 * pageView.isTurningBack, and draws the result to backCanvas before handing both bitmaps to
 * pageView. Every event on that view, not only the press, is then passed to
 * pageView.handleTouchEvent.
 */
package com.valrinix.lifebk;

import android.view.MotionEvent;
import android.view.View;

import com.valrinix.bean.FilesBean;

// 触摸事件
final class ContentTouchListener implements View.OnTouchListener {
	ContentTouchListener(ContentActivity activity) {
		this.activity = activity;
	}

	final ContentActivity activity;

	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		// 如果点击的对象不是小说内容那么返回false
		if (v != this.activity.pageView) {
			return false;
		} else {
			if (e.getAction() == MotionEvent.ACTION_DOWN) {// 按下，事件开始
				activity.pageView.resetTouch();
				// 用户点下屏幕位置
				activity.pageView.setTouchPoint(e.getX(), e.getY());
				// 把当前页画到当前页的画布上
				activity.renderer.draw(activity.frontCanvas);
				// 如果是向前翻页，则翻到前一页
				if (activity.pageView.isTurningBack()) {
					activity.renderer.previousPage();
					System.out.println("上一页");
					// 如果已经到了本章开头，则切换到上一章
					if (activity.renderer.isReachedStart()) {
						// fileOrder counts chapters from 1, as chapters.get uses fileOrder - 1, so
						// at chapter 1 there is no earlier file and the touch is not consumed.
						if (activity.fileOrder - 1 <= 0) {
							return false;
						}
						activity.fileOrder--;
						// 上一章的文件
						FilesBean bean = (FilesBean) activity.chapters
								.get(activity.fileOrder < 0 ? 0 : activity.fileOrder
										- 1);
						activity.setBookInfo(bean.getFileName(), bean.getShowName(), 0, 0);
						// 翻页
						activity.renderPage(false);
						activity.renderer.clearReachedEnd(false);
						// 一直翻到上一章的最后一页
						while (!activity.renderer.isReachedEnd()) {
							activity.renderer.nextPage();
						}
						activity.renderer.draw(activity.frontCanvas);
					}
					activity.renderer.draw(activity.backCanvas);
				} else {// 向后翻页
					activity.renderer.nextPage();
					System.out.println("下一页");
					// 如果已经到了本章末尾，则切换到下一章
					if (activity.renderer.isReachedEnd()) {
						// 如果已经到末章节则不显示
						if (activity.fileOrder >= activity.chapters.size()) {
							activity.showOffers2();
							return false;
						}
						activity.fileOrder++;
						// 下一章的文件
						FilesBean bean = (FilesBean) activity.chapters
								.get(activity.fileOrder == activity.chapters.size() ? activity.chapters
										.size() - 1
										: activity.fileOrder - 1);
						activity.setBookInfo(bean.getFileName(), bean.getShowName(), 0, 0);
						// 翻页
						activity.renderPage(true);
						activity.renderer.markReachedStart(true);
					}
					activity.renderer.draw(activity.backCanvas);
				}
				// 设置当前页和下一页的图片
				activity.pageView.setBitmaps
						(activity.frontBitmap, activity.backBitmap);
			}
			// Returning true keeps the following move and up events coming to this listener.
			this.activity.pageView.handleTouchEvent(e);
			return true;
		}
	}
}
