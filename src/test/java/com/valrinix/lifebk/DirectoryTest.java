/*
 * Exercises the directory screen on a clean simulated phone: its chapter list, its bookmark list,
 * its tabs and sliding cursor, the book-name shortcut and its key handling. Each test builds the
 * directory with the bookmark file path in its intent and acts on a view. It then takes the intent
 * the directory started, builds the reader from it and checks where that reader lands. Bookmarks
 * and saved settings are produced first by driving a real reader, so these tests also depend on
 * the reader's own saving.
 */
package com.valrinix.lifebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DirectoryTest extends ReaderTestBase {
	/**
	 * The bookmark file path goes under bookMarkPath, the same key the reader sets when it opens
	 * the directory from its menu.
	 */
	private static DirectoryActivity directory() {
		Intent intent = new Intent().putExtra("bookMarkPath", BOOKMARKS);
		return Robolectric.buildActivity(DirectoryActivity.class, intent).setup().get();
	}

	/**
	 * Asks the adapter to build row i afresh under a throwaway parent, so rows can be checked and
	 * clicked without laying out the list.
	 */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, new FrameLayout(list.getContext()));
	}

	/**
	 * getNextStartedActivity consumes the intent it returns, so each call checks only the start
	 * that followed the last one; the intent must target ContentActivity and is then used to
	 * really start that reader.
	 */
	private static ContentActivity readerStartedBy(DirectoryActivity directory) {
		Intent next = shadowOf(directory).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
		return reader(next);
	}

	@Test
	public void tappingAChapterOpensTheReaderAtItsStart() {
		DirectoryActivity directory = directory();
		ListView chapters = (ListView) directory.findViewById(R.id.directorylist);
		// One row per chapter in the bundled files list, which holds three chapters.
		assertEquals(3, chapters.getAdapter().getCount());
		TextView second = (TextView) row(chapters, 1).findViewById(R.id.zhangjie);
		assertEquals("前传(二)", second.getText().toString());
		second.performClick();
		ContentActivity reader = readerStartedBy(directory);
		// fileOrder counts from 1, so the row at index 1 opens chapter 2, at offset 0.
		assertEquals(2, reader.fileOrder);
		assertEquals("前传(二)", reader.renderer.getChapterName());
		assertEquals(0, reader.renderer.getPageStart());
	}

	@Test
	public void tappingAnyTextOfABookmarkOpensTheReaderThere() {
		// Bookmarking a reader opened at chapter 2, offset 40, font 24 writes the bookmark file
		// that the directory then reads.
		ContentActivity marked = reader(chapter(2, "toContent2.txt", "前传(二)", 40, 24));
		menu(marked, R.id.m_bookMark);
		DirectoryActivity directory = directory();
		ListView bookmarks = (ListView) directory.findViewById(R.id.bookMarkList);
		assertEquals(1, bookmarks.getAdapter().getCount());
		View row = row(bookmarks, 0);
		int[] texts = { R.id.mark_firstContent, R.id.mark_percent, R.id.mark_date };
		assertEquals(marked.renderer.getPageLines().get(0), ((TextView) row.findViewById(texts[0])).getText().toString());
		assertEquals(marked.renderer.getPercentText(), ((TextView) row.findViewById(texts[1])).getText().toString());
		// Each of the three text views must open the same marked spot, so a tap anywhere on the
		// row works; because readerStartedBy consumes each intent, every click is checked on its
		// own.
		for (int id : texts) {
			row.findViewById(id).performClick();
			ContentActivity reader = readerStartedBy(directory);
			assertEquals("前传(二)", reader.renderer.getChapterName());
			assertEquals(40, reader.renderer.getPageStart());
			assertEquals(24, reader.renderer.getFontSize());
		}
	}

	@Test
	public void withoutABookmarkFileTheListIsEmpty() {
		ListView bookmarks = (ListView) directory().findViewById(R.id.bookMarkList);
		assertEquals(0, bookmarks.getAdapter().getCount());
	}

	/** Where the cursor's slide ends, in pixels from where the layout put it. */
	private static float slideEnd(DirectoryActivity directory) {
		Animation slide = directory.cursor.getAnimation();
		Transformation at = new Transformation();
		float[] matrix = new float[9];
		// The first getTransformation at time 0 sets the start time, so the second call samples
		// the slide 1000 ms later, and its matrix gives the x offset.
		slide.initialize(0, 0, 0, 0);
		slide.getTransformation(0, at);
		slide.getTransformation(1000, at);
		at.getMatrix().getValues(matrix);
		return matrix[Matrix.MTRANS_X];
	}

	@Test
	public void tabsShowTheirPageAndPagingSlidesTheCursor() {
		DirectoryActivity directory = directory();
		directory.findViewById(R.id.text3).performClick();
		assertEquals(2, directory.pager.getCurrentItem());
		// The expected offsets step by 160, a third of the 480-pixel width: the third tab ends at
		// 320 and the second at 160.
		assertEquals(320, slideEnd(directory), 0);
		directory.findViewById(R.id.text2).performClick();
		assertEquals(1, directory.pager.getCurrentItem());
		assertEquals(160, slideEnd(directory), 0);
		directory.findViewById(R.id.text1).performClick();
		assertEquals(0, directory.pager.getCurrentItem());
	}

	@Test
	public void theBookNameContinuesReadingFromTheSavedSettings() {
		// Stopping a reader opened at chapter 3 saves the settings that the book name later
		// continues from.
		reader(chapter(3, "toContent3.txt", "前传(三)", 0, 0)).onStop();
		DirectoryActivity directory = directory();
		directory.bookNameView.performClick();
		// Tapping the book name also sets its background to the bookNameBackground colour.
		assertEquals(directory.getResources().getColor(R.color.bookNameBackground),
				((ColorDrawable) directory.bookNameView.getBackground()).getColor());
		assertEquals("前传(三)", readerStartedBy(directory).renderer.getChapterName());
	}

	@Test
	public void backAndTheMenuKeyStartANewReader() {
		DirectoryActivity directory = directory();
		// Only a back key-up is sent, and that alone must start a reader; the null check after it
		// shows that nothing else was started.
		directory.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		readerStartedBy(directory);
		assertNull(shadowOf(directory).getNextStartedActivity());
		// The menu key is sent as a down and up pair through the decor view, and it must start a
		// reader as well.
		directory.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		directory.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		readerStartedBy(directory);
	}
}
