/*
 * Drives the reader activity end to end on a clean simulated phone. It covers opening from saved
 * settings or defaults, copying chapter files to /sdcard/lifeBK, turning pages by taps and
 * crossing chapter ends. It also covers bookmarking, night mode, font size, the directory menu and
 * exiting with back. Most tests start a reader from an empty intent, so it opens from saved
 * settings or defaults. They then act through taps and menu items and check the renderer's page
 * state or sample pixels. A second reader started in the same test reads what the first one saved,
 * which is how restarts are checked.
 */
package com.valrinix.lifebk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.valrinix.bean.BookMarkBean;
import com.valrinix.util.BookSettings;
import com.valrinix.util.FileSaver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class ReaderTest extends ReaderTestBase {
	/**
	 * The pixel colour expected at (475, 300) under the normal skin; the night skin gives
	 * 0xFF121212 there instead.
	 */
	private static final int PAPER = 0xFFF5EBD0;

	@Test
	public void opensTheSavedChapterAtTheSavedPosition() {
		// The settings are saved before the reader starts, so it must open chapter 2 at offset 40
		// with font 24 instead of the defaults; the last argument 0 is the light mode.
		new BookSettings(RuntimeEnvironment.getApplication())
				.saveSettings(2, "生活百科知识大全", "toContent2.txt", "前传(二)", 40, 24, 0);
		ContentActivity reader = reader(new Intent());
		// Starting the reader puts the chapter file into lifeBK on external storage.
		assertTrue(new File("/sdcard/lifeBK/toContent2.txt").exists());
		assertEquals("前传(二)", reader.renderer.getChapterName());
		assertEquals(40, reader.renderer.getPageStart());
		assertEquals(24, reader.renderer.getFontSize());
		assertTrue(((String) reader.renderer.getPageLines().get(0)).startsWith("鲜的蔬菜"));
		// The tests sample (475, 300) as a background pixel of the rendered page.
		assertEquals(PAPER, reader.frontBitmap.getPixel(475, 300));
	}

	@Test
	public void opensChapterOneWithTheFontForTheScreenWidthByDefault() {
		ContentActivity reader = reader(new Intent());
		assertTrue(new File("/sdcard/lifeBK/toContent1.txt").exists());
		assertEquals("前传(一)", reader.renderer.getChapterName());
		assertEquals(0, reader.renderer.getPageStart());
		// With no saved font size (stored as 0), the reader picks one for the screen width; at 480
		// pixels it must be 32.
		assertEquals(32, reader.renderer.getFontSize());
		assertEquals("前传(一)", reader.renderer.getPageLines().get(0));
	}

	@Test
	public void aMissingChapterShowsTheToast() {
		reader(chapter(1, "missing.txt", "前传(一)", 0, 0));
		// Only the toast text is checked for a chapter file that does not exist.
		assertEquals("电子书不存在,请放在SD卡根目录下", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aChapterFromAStreamThatReportsNothingAvailableIsCopiedWhole() throws Exception {
		byte[] chapter = "前传(一)\n".getBytes("GBK");
		// available() always reports 0, as a network stream can before its data arrives; the copy
		// must still read to the end of the stream and not stop early.
		InputStream network = new FilterInputStream(new ByteArrayInputStream(chapter)) {
			@Override
			public int available() {
				return 0;
			}
		};
		FileSaver saver = new FileSaver();
		Thread copy = new Thread(() -> saver.saveStreamToFile("/lifeBK/", "toContent1.txt", network));
		copy.setDaemon(true); // a copy that never ends must not keep the tests from ending
		copy.start();
		// join waits at most 10 seconds, so a copy that is still running makes the file check
		// below fail instead of hanging the test.
		copy.join(10000);
		assertArrayEquals(chapter, Files.readAllBytes(Paths.get("/sdcard/lifeBK/toContent1.txt")));
	}

	private static Bitmap screen(ContentActivity reader) {
		// 480 by 800 is the whole screen under the test qualifiers.
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		reader.pageView.draw(new Canvas(shot));
		return shot;
	}

	@Test
	public void tapsTurnPagesForwardOnTheRightAndBackOnTheLeft() {
		ContentActivity reader = reader(new Intent());
		// tap returns whether the page accepted the down event; x 400 is on the right half of 480,
		// so the tap turns forward.
		assertTrue(tap(reader, 400));
		int second = reader.renderer.getPageStart();
		assertTrue(second > 0);
		// After the up event, the view shows only the back bitmap.
		assertTrue(screen(reader).sameAs(reader.backBitmap));
		assertTrue(tap(reader, 400));
		// x 80 is on the left half; two back taps undo the two forward taps, to the second page
		// and then to offset 0.
		assertTrue(tap(reader, 80));
		assertEquals(second, reader.renderer.getPageStart());
		assertTrue(tap(reader, 80));
		assertEquals(0, reader.renderer.getPageStart());
		// Nothing comes before the first page of chapter 1, so the page refuses the touch and the
		// position stays where it is.
		assertFalse(tap(reader, 80));
		assertEquals(1, reader.fileOrder);
		assertEquals(0, reader.renderer.getPageStart());
	}

	@Test
	public void pagesCrossChapterEndsAndPastTheLastTheOffersOpen() {
		ContentActivity reader = reader(new Intent());
		// Taps forward until the reader moves into chapter 2, whose first page must come up at
		// offset 0.
		while (reader.fileOrder == 1) {
			assertTrue(tap(reader, 400));
		}
		assertEquals("前传(二)", reader.renderer.getChapterName());
		assertEquals(0, reader.renderer.getPageStart());
		// One back tap from the start of chapter 2 returns to the last page of chapter 1; the test
		// expects a read offset of 1754 there.
		tap(reader, 80);
		assertEquals(1, reader.fileOrder);
		assertEquals("前传(一)", reader.renderer.getChapterName());
		assertEquals(1754, reader.renderer.getReadOffset());
		assertTrue(reader.renderer.getPageStart() > 0);
		// The log is cleared so that only calls made while paging to the end are counted.
		ShadowLog.clear();
		// Once in chapter 3, the condition's tap and the body's tap both turn forward, and the
		// loop ends on the first refused tap; past the last page, exactly one showOffers entry
		// tagged AppConnect must appear.
		while (reader.fileOrder < 3 || tap(reader, 400)) {
			tap(reader, 400);
		}
		assertEquals("前传(三)", reader.renderer.getChapterName());
		assertEquals(1, ShadowLog.getLogsForTag("AppConnect").size());
	}

	@Test
	public void bookmarksKeepEveryEarlierOneAlsoAcrossRestarts() throws Exception {
		ContentActivity reader = reader(new Intent());
		tap(reader, 400);
		menu(reader, R.id.m_bookMark);
		// Bookmarking the same page twice stores two entries, and the first is then checked field
		// by field against the page.
		menu(reader, R.id.m_bookMark);
		BookMarkBean saved = (BookMarkBean) savedBookmarks().get(0);
		assertEquals(reader.renderer.getPageLines().get(0), saved.getFirstContent());
		assertEquals(reader.renderer.getPercentText(), saved.getPercent());
		assertEquals(reader.renderer.getPageStart(), saved.getBegin());
		assertEquals("toContent1.txt", saved.getBookDir());
		assertEquals("前传(一)", saved.getShowName());
		assertEquals(1, saved.getFileOrder());
		assertEquals(32, saved.getFontsize());
		assertEquals(19, saved.getMarkDate().length());
		BookmarkRegistry.instance.clear(); // a restart
		// The new reader must keep the two saved entries and add a third rather than replace the
		// file.
		menu(reader(new Intent()), R.id.m_bookMark);
		assertEquals(3, savedBookmarks().size());
	}

	@Test
	public void nightAndNormalModeChangeSkinAndTextAtOnce() {
		ContentActivity reader = reader(new Intent());
		// Night mode changes both the rendered page and what the view draws, without a page turn.
		menu(reader, R.id.m_nightMode);
		Bitmap night = reader.backgroundBitmap;
		assertEquals(0xFF121212, reader.frontBitmap.getPixel(475, 300));
		assertEquals(0xFF121212, screen(reader).getPixel(475, 300));
		menu(reader, R.id.m_nightMode);
		// A second night-mode selection leaves the same background bitmap object in place; only
		// m_normal brings back the paper colour.
		assertSame(night, reader.backgroundBitmap);
		menu(reader, R.id.m_normal);
		assertEquals(PAPER, screen(reader).getPixel(475, 300));
	}

	@Test
	public void fontSizeLaysThePageOutAgainFromItsFirstCharacter() {
		ContentActivity reader = reader(new Intent());
		tap(reader, 400);
		int start = reader.renderer.getPageStart();
		String first = (String) reader.renderer.getPageLines().get(0);
		// m_biga raises the font by 2 (32 to 34) and lays out again from the same start, so the
		// first line holds fewer characters and is a prefix of the old one.
		menu(reader, R.id.m_biga);
		assertEquals(34, reader.renderer.getFontSize());
		assertEquals(start, reader.renderer.getPageStart());
		String bigger = (String) reader.renderer.getPageLines().get(0);
		assertTrue(bigger.length() < first.length() && first.startsWith(bigger));
		menu(reader, R.id.m_smalea);
		// Two m_smalea steps from 34 give 30, and a longer first line that begins with the line at
		// 32.
		menu(reader, R.id.m_smalea);
		assertEquals(30, reader.renderer.getFontSize());
		String smaller = (String) reader.renderer.getPageLines().get(0);
		assertTrue(smaller.length() > first.length() && smaller.startsWith(first));
	}

	@Test
	public void directoryOpensWithTheBookmarkFile() {
		ContentActivity reader = reader(new Intent());
		menu(reader, R.id.m_dir);
		Intent next = shadowOf(reader).getNextStartedActivity();
		assertEquals(DirectoryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(BOOKMARKS, next.getStringExtra("bookMarkPath"));
		screen(reader); // the page no longer draws the recycled bitmaps
	}

	private static void back(ContentActivity reader) {
		// A full press is sent, so whichever of the two events the reader acts on is delivered.
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceWithinASecondSavesAndTheNextStartReopensThere() {
		ContentActivity reader = reader(new Intent());
		tap(reader, 400);
		tap(reader, 400);
		menu(reader, R.id.m_nightMode);
		menu(reader, R.id.m_smalea);
		int start = reader.renderer.getPageStart();
		back(reader);
		// The first back only warns with a toast and keeps the activity open.
		assertEquals("再按一次退出程序...", ShadowToast.getTextOfLatestToast());
		assertFalse(reader.isFinishing());
		// Moving the simulated clock by 500 ms keeps the second back within one second, so it
		// finishes the reader and saves its state.
		ShadowSystemClock.advanceBy(Duration.ofMillis(500));
		back(reader);
		assertTrue(reader.isFinishing());
		// The new reader must reopen at the saved start, with font 30 (32 less one step of 2) and
		// the night skin.
		ContentActivity again = reader(new Intent());
		assertEquals(start, again.renderer.getPageStart());
		assertEquals(30, again.renderer.getFontSize());
		assertEquals(0xFF121212, again.frontBitmap.getPixel(475, 300));
	}
}
