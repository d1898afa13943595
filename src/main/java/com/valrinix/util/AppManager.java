/*
 * Holds every activity passed to addActivity in one static list. finishAll calls finish on each in
 * the order they were added, then empties the list, so a later finishAll does not finish them
 * again.
 */
package com.valrinix.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用程序的activity管理器：记录打开过的activity，退出时一起关闭
 */
public final class AppManager {
	private static final AppManager instance = new AppManager();

	private List activities = new ArrayList(); // 已打开的activity

	public static AppManager getInstance() {
		return instance;
	}

	public final void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭所有activity */
	public final void finishAll() {
		for (Iterator iter = activities.iterator(); iter.hasNext();) {
			((Activity) iter.next()).finish();
		}
		activities.clear();
	}
}
