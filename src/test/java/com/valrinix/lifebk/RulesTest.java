/*
 * Checks three pieces on their own, without an activity. These are the page renderer's paging over
 * a whole chapter, XML parsing of the bundled files list and of bookmark data, and the settings
 * store. The paging test reads a chapter forward and collects each page's start, then steps back
 * and expects the same starts in reverse order. The settings test checks the defaults first, then
 * a save followed by a load.
 */
package com.valrinix.lifebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.valrinix.bean.BookMarkBean;
import com.valrinix.bean.FilesBean;
import com.valrinix.util.BookSettings;
import com.valrinix.util.XmlParser;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** BookPageView's paging, XmlParser and BookSettings. */
public class RulesTest extends ReaderTestBase {
	@Test
	public void pagingForwardCoversTheChapterAndBackVisitsTheSamePages() throws Exception {
		BookPageView page = new BookPageView(480, 765);
		page.setBookName("书");
		page.setChapterName("章");
		page.setFontSize(32);
		page.openBook("/lifeBK/", "toContent1.txt");
		// The chapter is GBK text; the pages joined line by line must equal it with newlines
		// removed, so paging neither drops nor repeats characters.
		String chapter = new String(Files.readAllBytes(Paths.get("/sdcard/lifeBK/toContent1.txt")), "GBK");
		StringBuilder read = new StringBuilder();
		List starts = new ArrayList();
		// The first nextPage lays out page one; the loop stops on the call that reports the end,
		// so the state after that call is not collected.
		for (page.nextPage(); !page.isReachedEnd(); page.nextPage()) {
			starts.add(page.getPageStart());
			for (Object line : page.getPageLines()) {
				read.append(line);
			}
		}
		assertEquals(chapter.replace("\n", ""), read.toString());
		assertTrue(starts.size() > 3);
		page.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		assertEquals("100%", page.getPercentText());
		// The reader stays on the last collected page at the end, so the first previousPage lands
		// on the one before it, at index size minus 2.
		for (int i = starts.size() - 2; i >= 0; i--) {
			page.previousPage();
			assertFalse(page.isReachedStart());
			assertEquals(starts.get(i), page.getPageStart());
		}
		// One more step back from offset 0 reports the start and keeps the start at 0.
		page.previousPage();
		assertTrue(page.isReachedStart());
		assertEquals(0, page.getPageStart());
	}

	@Test
	public void xmlParserReadsEveryFileAndOneBookmarkPerBookInAnyAttributeOrder() throws Exception {
		// The files.xml on the test classpath lists three chapters, and the third chapter's file
		// is toContent3.txt.
		List files = XmlParser.parseFiles(getClass().getClassLoader().getResourceAsStream("files/files.xml"));
		assertEquals(3, files.size());
		assertEquals("toContent3.txt", ((FilesBean) files.get(2)).getFileName());
		// The attributes come in an order unlike the bean's fields, so the parser must map each
		// one by name; the second book has no items and still yields an entry carrying its name.
		String xml = "<books><book name=\"toContent2.txt\"><items fontSize=\"24\" percent=\"9.1%\" begin=\"40\""
				+ " time=\"t\" content=\"c\" topBookDir=\"前传(二)\" fileOrder=\"2\" end=\"40\"/></book>"
				+ "<book name=\"toContent1.txt\"/></books>";
		List books = XmlParser.parseBooks(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals(2, books.size());
		BookMarkBean mark = (BookMarkBean) books.get(0);
		// With no light attribute in the items, light reads 0.
		assertEquals("BookMarkBean [fileOrder=2, showName=前传(二), bookDir=toContent2.txt, firstContent=c,"
				+ " begin=40, end=40, percent=9.1%, markDate=t, fontsize=24, light=0]", mark.toString());
		assertEquals("toContent1.txt", ((BookMarkBean) books.get(1)).getBookDir());
	}

	@Test
	public void settingsLoadWhatWasSavedWithNoPositionBelowZero() {
		// Before any save, loadSettings returns its defaults as strings: chapter 1, toContent1.txt
		// and font size 0.
		BookSettings store = new BookSettings(RuntimeEnvironment.getApplication());
		Map defaults = store.loadSettings();
		assertEquals("1", defaults.get("fileOrder"));
		assertEquals("toContent1.txt", defaults.get("bookDir"));
		assertEquals("0", defaults.get("fontSize"));
		// A start of -5 is stored as 0 under startPrant, so a saved position is never negative;
		// the last argument comes back as lightMode.
		store.saveSettings(3, "书", "toContent3.txt", "前传(三)", -5, 28, 1);
		Map saved = store.loadSettings();
		assertEquals("3", saved.get("fileOrder"));
		assertEquals("前传(三)", saved.get("bookDirName"));
		assertEquals("0", saved.get("startPrant"));
		assertEquals("28", saved.get("fontSize"));
		assertEquals("1", saved.get("lightMode"));
	}
}
