/*
 * Shared setup and helpers for the reader and directory tests. Before each test, external storage
 * points at /sdcard, the lifeBK tree is deleted, the shared bookmark list is emptied and every
 * activity registered with AppManager is finished. As a result, no test sees another test's files
 * or in-memory state. The helpers build reader activities, pack the extras of a chapter launch,
 * send taps and menu clicks, and parse the saved bookmark file.
 */
package com.valrinix.lifebk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.valrinix.util.AppManager;
import com.valrinix.util.XmlParser;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** A clean phone for each test: /sdcard as external storage, no book files, no bookmarks, no activities. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ReaderTestBase {
	/**
	 * The bookmark XML path; the directory intent and savedBookmarks both use it.
	 */
	static final String BOOKMARKS = "/sdcard/lifeBK/BookReader/bookmark.xml";

	@Before
	public void cleanPhone() {
		new File("/sdcard").mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
		delete(new File("/sdcard/lifeBK"));
		BookmarkRegistry.instance.clear();
		AppManager.getInstance().finishAll();
	}

	/**
	 * Deletes depth first, children before their directory, because a directory that still has
	 * entries cannot be removed; listFiles returns null for plain files and missing paths, which
	 * ends the recursion.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	static ContentActivity reader(Intent intent) {
		return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
	}

	/** The extras the directory hands the reader. */
	static Intent chapter(int fileOrder, String fileName, String showName, int begin, int fontSize) {
		Bundle bundle = new Bundle();
		bundle.putInt("fileOrder", fileOrder);
		bundle.putString("fileName", fileName);
		bundle.putString("showName", showName);
		bundle.putInt("begin", begin);
		// end is set equal to begin, so the launch names a single position.
		bundle.putInt("end", begin);
		bundle.putInt("fontSize", fontSize);
		return new Intent().putExtras(bundle);
	}

	/** A tap at x: down and up. Returns whether the page took the touch. */
	static boolean tap(ContentActivity reader, float x) {
		// Only the down event's result is returned; the up event, 50 ms later at the same point,
		// completes the tap.
		boolean taken = reader.pageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 400, 0));
		reader.pageView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 400, 0));
		return taken;
	}

	static void menu(Activity activity, int id) {
		shadowOf(activity).clickMenuItem(id);
	}

	static List savedBookmarks() throws Exception {
		return XmlParser.parseBooks(new FileInputStream(BOOKMARKS));
	}
}
