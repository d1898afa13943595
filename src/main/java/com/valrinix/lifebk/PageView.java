/*
 * Draws a page turn: the front bitmap fills the view, and while a finger drags, a strip of the
 * back bitmap is revealed from one edge. The strip is as wide as the drag distance. Callers set
 * the screen size and both bitmaps first, then call resetTouch and setTouchPoint on touch-down,
 * and feed later events through handleTouchEvent. Once an up event arrives, only the back bitmap
 * is drawn. After release clears both references, onDraw draws nothing.
 */
package com.valrinix.lifebk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * 阅读页面：显示当前页的位图；手指拖动时从翻页的一边露出下一页的位图，抬起时翻完，只显示下一页
 */
public class PageView extends View {
	private int screenWidth;
	private int screenHeight;
	private Bitmap frontBitmap; // 当前页
	private Bitmap backBitmap; // 翻过来的一页
	private float touchX; // 手指按下的位置
	private float dragX; // 手指现在的位置
	private boolean turned; // 这一次翻页是否已经翻完

	public PageView(Context context) {
		super(context);
	}

	public void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public void setBitmaps(Bitmap front, Bitmap back) {
		frontBitmap = front;
		backBitmap = back;
	}

	/** 开始新的一次翻页 */
	public void resetTouch() {
		turned = false;
	}

	public void setTouchPoint(float x, float y) {
		touchX = x;
		dragX = x;
	}

	/** 按在屏幕左半边时向前翻 */
	public boolean isTurningBack() {
		// screenWidth / 2 is integer division, so with a width of 480 any touch below x 240 counts
		// as turning back.
		return touchX < screenWidth / 2;
	}

	public void handleTouchEvent(MotionEvent e) {
		dragX = e.getX();
		if (e.getAction() == MotionEvent.ACTION_UP) {
			turned = true;
		}
		invalidate();
	}

	/** 位图回收之前调用，之后不再画它们 */
	public void release() {
		frontBitmap = null;
		backBitmap = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (frontBitmap == null) {
			return;
		}
		if (turned) {
			canvas.drawBitmap(backBitmap, 0, 0, null);
			return;
		}
		canvas.drawBitmap(frontBitmap, 0, 0, null);
		// 从翻页的一边露出下一页：向后翻从右边，向前翻从左边
		int shown = (int) Math.abs(touchX - dragX);
		canvas.save();
		// Turning back reveals from the left edge (0 to shown), and turning forward from the right
		// edge (width minus shown to width).
		if (isTurningBack()) {
			canvas.clipRect(0, 0, shown, screenHeight);
		} else {
			canvas.clipRect(screenWidth - shown, 0, screenWidth, screenHeight);
		}
		canvas.drawBitmap(backBitmap, 0, 0, null);
		canvas.restore();
	}
}
