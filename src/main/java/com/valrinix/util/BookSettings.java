/*
 * Saves a book's reading state into the private SharedPreferences file "aylBook" and reads it
 * back. saveSettings writes every key and then commits. loadSettings returns the values as a raw
 * Map of strings, converting ints with String.valueOf. The public fields supply the fallback
 * values for fileOrder, bookName, bookDir and bookDirName when nothing has been saved yet. All
 * other numeric keys fall back to 0.
 */
package com.valrinix.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Model for reading the book settings
 * 
 */
public final class BookSettings {

	private Context context;

	// mark the book and all of the content
	public int fileOrder = 1;
	/**
	 * Changing these public fields before calling loadSettings changes the fallback values it
	 * reports.
	 */
	public String bookDir = "toContent1.txt";
	public String bookDirName = "前传(一)";
	public String bookName = "生活百科知识大全";

	public BookSettings(Context c) {
		this.context = c;
	}

	/** 保存书籍阅读设置 */
	public final void saveSettings(int fileOrder, String bookName, String bookDir,
			String bookDirName, int pageStart, int fontSize, int lightMode) {

		SharedPreferences.Editor settings = context.getSharedPreferences(
				"aylBook", Context.MODE_PRIVATE).edit();

		settings.putInt("fileOrder", fileOrder);

		settings.putString("bookName", bookName);
		settings.putString("bookDir", bookDir);
		settings.putString("bookDirName", bookDirName);

		// Both keys get the same clamped value: pageStart 12 writes 12 to startPrant and to
		// overPrant, while -3 or 0 writes 0 to both.
		settings.putInt("startPrant", pageStart <= 0 ? 0 : pageStart);
		settings.putInt("overPrant", pageStart > 0 ? pageStart : 0);

		settings.putInt("fontSize", fontSize);

		settings.putInt("lightMode", lightMode);

		// commit writes synchronously and returns whether it succeeded; that result is not checked
		// here.
		settings.commit();

	}

	/**
	 * 加载设置参数的状态.
	 */
	public final Map loadSettings() {

		SharedPreferences settings = context.getSharedPreferences("aylBook",
				Context.MODE_PRIVATE);

		Map map = new HashMap();
		// Ints come back as strings, e.g. a stored 3 becomes "3", so callers must parse them
		// again.
		map.put("fileOrder",
				String.valueOf(settings.getInt("fileOrder", fileOrder)));

		map.put("bookName", settings.getString("bookName", bookName));
		map.put("bookDir", settings.getString("bookDir", bookDir));
		map.put("bookDirName",
				settings.getString("bookDirName", bookDirName));
		map.put("startPrant", String.valueOf(settings.getInt("startPrant", 0)));
		map.put("overPrant", String.valueOf(settings.getInt("overPrant", 0)));

		map.put("fontSize", String.valueOf(settings.getInt("fontSize", 0)));

		map.put("lightMode", String.valueOf(settings.getInt("lightMode", 0)));

		return map;

	}
}
