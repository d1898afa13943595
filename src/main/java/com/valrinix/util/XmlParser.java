/*
 * Turns two XML formats into lists of beans with Android's pull parser, using the same loop in
 * both methods. A list is created at START_DOCUMENT, and a bean is opened at its element's start
 * tag. The bean is filled from nested tags or attributes and appended when the matching end tag
 * arrives. Each method closes the given stream only after reaching END_DOCUMENT, so an exception
 * leaves the stream open. Numbers are parsed with new Integer, so malformed numeric text throws
 * NumberFormatException.
 */
package com.valrinix.util;

import android.util.Xml;

import com.valrinix.bean.BookMarkBean;
import com.valrinix.bean.FilesBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlParser {

	public static ArrayList parseFiles(InputStream in) throws IOException,
			XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");

		int eventType = parser.getEventType();

		// Stays null until START_DOCUMENT, which is the parser's first event after setInput, so
		// the list exists before any tag is handled.
		ArrayList<FilesBean> dataList = null;

		FilesBean file = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:

				dataList = new ArrayList<FilesBean>();

				break;

			case XmlPullParser.START_TAG:

				String tagName = parser.getName();

				// Matched case-sensitively. A missing id attribute gives null, which new Integer
				// rejects with NumberFormatException.
				if (tagName.equals("file")) {
					file = new FilesBean();
					file.setFileOrder((new Integer(parser.getAttributeValue(
							null, "id"))).intValue());
				} else if (file != null) {
					// Reached only while a file element is open, so child tags outside one are
					// skipped. nextText returns the element's text and moves the parser to its end
					// tag.
					if (tagName.equals("showName")) {
						file.setShowName(parser.nextText());
					} else if (tagName.equalsIgnoreCase("fileName")) {
						file.setFileName(parser.nextText());
					} else if (tagName.equalsIgnoreCase("ext")) {
						file.setExt(parser.nextText());
					} else if (tagName.equalsIgnoreCase("size")) {
						file.setSize((new Integer(parser.nextText()))
								.intValue());
					}
				}
				break;
			case XmlPullParser.END_TAG:

				if (parser.getName().equalsIgnoreCase("file")
						&& file != null) {
					dataList.add(file);
					// Clearing the bean after appending it means each file element is added once,
					// and any child tags that follow outside a file element are ignored.
					file = null;
				}
				break;

			}
			eventType = parser.next();

		}
		in.close();
		// A document that has a root but no file elements yields an empty list rather than null.
		return dataList;
	}

	/***
	 * 
	 * @param in
	 * @return the parsed bookmarks
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	/*
	 * <?xml version="1.0" encoding="UTF-8" standalone="yes"?> <books>
		<book name="curdir1">
			<items begin="10" end="00" content="0" percent="0" time="100" topBookDir="0" />
		</book>
		<book name="curdir10">
			<items begin="10" end="00" content="0" percent="0" time="100" topBookDir="0" />
		</book>
		<book name="curdir100">
			<items begin="10" end="00" content="0" percent="0" time="100" topBookDir="0" />
		</book>
		</books>
	 */
	public static List parseBooks(InputStream in)
			throws IOException, XmlPullParserException {

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");

		int eventType = parser.getEventType();

		List<BookMarkBean> dataList = null;

		BookMarkBean bookMark = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:

				dataList = new ArrayList<BookMarkBean>();

				break;

			case XmlPullParser.START_TAG:

				String tagName = parser.getName();

				// Opens a bookmark, e.g. name="curdir10" gives bookDir "curdir10".
				if (tagName.equals("book")) {
					bookMark = new BookMarkBean();
					bookMark.setBookDir(parser.getAttributeValue(null, "name"));
				} else if (bookMark != null) {
					// Only items elements inside an open book are read. If one book has several
					// items elements, later ones overwrite the fields set by earlier ones.
					if (tagName.equals("items")) {
						int attributeCount = parser.getAttributeCount();
						
						// Walking the attributes by index and matching each name lets them appear
						// in any order. An absent attribute leaves its field at the default, and
						// unknown names are skipped.
						for (int i = 0; i < attributeCount; i++) {
							
							// The value is fetched again by name rather than by index. Example:
							// begin="10" gives 10, and end="00" parses to 0.
							if (parser.getAttributeName(i).equals("begin"))
								// TODO 检查有效转换
								bookMark.setBegin((new Integer(parser
										.getAttributeValue(null, "begin")))
										.intValue());
							else if (parser.getAttributeName(i).equals("end"))
								bookMark.setEnd((new Integer(parser
										.getAttributeValue(null, "end")))
										.intValue());
							else if (parser.getAttributeName(i)
									.equals("content"))
								bookMark.setFirstContent(parser.getAttributeValue(
										null, "content"));
							else if (parser.getAttributeName(i)
									.equals("percent"))
								bookMark.setPercent(parser.getAttributeValue(null,
										"percent"));
							else if (parser.getAttributeName(i).equals("time"))
								bookMark.setMarkDate(parser.getAttributeValue(null,
										"time"));
							else if (parser.getAttributeName(i).equals(
									"topBookDir"))
								bookMark.setShowName(parser.getAttributeValue(null,
										"topBookDir"));
							
							else if (parser.getAttributeName(i).equals(
									"fontSize"))
								bookMark.setFontsize((new Integer(parser
										.getAttributeValue(null, "fontSize")))
										.intValue());
							else if (parser.getAttributeName(i).equals(
									"fileOrder"))
								bookMark.setFileOrder((new Integer(parser
										.getAttributeValue(null, "fileOrder")))
										.intValue());
						}

					}

				}
				break;
			case XmlPullParser.END_TAG:

				if (parser.getName().equalsIgnoreCase("book")
						&& bookMark != null) {
					// Bookmarks are added in document order, one per book element.
					dataList.add(bookMark);
					bookMark = null;
				}
				break;

			}
			eventType = parser.next();

		}
		in.close();
		// Contains one entry per book element seen, and is empty if the document has none.
		return dataList;
	}
}
