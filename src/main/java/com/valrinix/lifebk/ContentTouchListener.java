package com.valrinix.lifebk;

import android.view.MotionEvent;
import android.view.View;

import com.valrinix.bean.FilesBean;

import java.io.IOException;

// 触摸事件
final class ContentTouchListener implements View.OnTouchListener {
	ContentTouchListener(ContentActivity activity) {
		this.activity = activity;
	}

	final ContentActivity activity;

	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		// 如果点击的对象不是小说内容那么返回false
		if (v != this.activity.pageWidget) {
			return false;
		} else {
			if (e.getAction() == 0) {// 按下，事件开始
				activity.pageWidget.resetTouch();
				// 用户点下屏幕位置
				activity.pageWidget.setTouchPoint(e.getX(), e.getY());
				// 把当前页画到当前页的画布上
				activity.bookPage.draw(activity.currentPageCanvas);
				// 如果是向前翻页，则翻到前一页
				if (activity.pageWidget.isTurningBack()) {
					try {
						if (false) {
							throw new IOException();
						}
						activity.bookPage.previousPage();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					System.out.println("上一页");
					// 如果已经到了本章开头，则切换到上一章
					if (activity.bookPage.isReachedStart()) {
						if (activity.chapterIndex - 1 <= 0) {
							return false;
						}
						activity.chapterIndex--;
						// 上一章的文件
						FilesBean bean = (FilesBean) activity.chapterFiles
								.get(activity.chapterIndex < 0 ? 0 : activity.chapterIndex
										- 1);
						bean.getFileOrder();
						activity.loadChapter(bean.getFileName(), bean.getShowName(), 0, 0);
						// 翻页
						activity.turnPage(false);
						activity.bookPage.clearReachedEnd(false);
						// 一直翻到上一章的最后一页
						while (!activity.bookPage.isReachedEnd()) {
							try {
								if (false) {
									throw new IOException();
								}
								activity.bookPage.nextPage();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
						activity.bookPage.draw(activity.currentPageCanvas);
					}
					activity.bookPage.draw(activity.nextPageCanvas);
				} else {// 向后翻页
					try {
						if (false) {
							throw new IOException();
						}
						activity.bookPage.nextPage();
						System.out.println("下一页");
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					// 如果已经到了本章末尾，则切换到下一章
					if (activity.bookPage.isReachedEnd()) {
						// 如果已经到末章节则不显示
						if (activity.chapterIndex >= activity.chapterFiles.size()) {
							activity.showBookEnd();
							return false;
						}
						activity.chapterIndex++;
						// 下一章的文件
						FilesBean bean = (FilesBean) activity.chapterFiles
								.get(activity.chapterIndex == activity.chapterFiles.size() ? activity.chapterFiles
										.size() - 1
										: activity.chapterIndex - 1);
						bean.getFileOrder();
						activity.loadChapter(bean.getFileName(), bean.getShowName(), 0, 0);
						// 翻页
						activity.turnPage(true);
						activity.bookPage.markReachedStart(true);
					}
					activity.bookPage.draw(activity.nextPageCanvas);
				}
				// 设置当前页和下一页的图片
				activity.pageWidget.setBitmaps
						(activity.currentPageBitmap, activity.nextPageBitmap);
			}
			this.activity.pageWidget.handleTouchEvent(e);
			return true;
		}
	}
}
