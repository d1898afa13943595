/*
 * Lays out and draws one page of a plain-text book that is memory-mapped as raw bytes, paging
 * forward and back by byte offsets. openBook maps the file and sets fileSize. paginateForward
 * reads paragraphs from readOffset with readNextLine, decodes them in charset, and wraps them into
 * at most linesPerPage lines with the text paint's breakText. pageStart marks the first byte of
 * the shown page and readOffset the byte just past it; nextPage and previousPage move both and set
 * the reachedEnd and reachedStart flags that callers poll. openBook must run before paging or
 * drawing, and bookName and chapterName must be set before draw, which calls length() on them.
 */
package com.valrinix.lifebk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.valrinix.util.FileSaver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public final class BookPageView {
	private boolean reachedEnd;// 是否到底
	private boolean reachedStart;// 是否是已经到头
	private int pageStart;// 每页的起始位置
	private int readOffset;// 用于翻页时读到哪里
	private int linesPerPage;// 每页能放多少行
	private Vector pageLines;// 当页的所有文本
	private int screenWidth;
	private int screenHeight;
	private int marginX;
	private int marginY;
	private float textWidth;
	private float textHeight;
	private Paint textPaint;
	private Paint percentPaint;
	private Paint titlePaint;
	private Paint chapterPaint;
	private Paint timePaint;

	private String percentText;// 进度

	private String bookName;// 小说的名字
	private String chapterName;// 当前章节名

	private int fontSize;// 字体的大小
	private int backgroundColor;// 背景颜色
	private int textColor;// 字体颜色
	private String charset;

	private Bitmap background;// 页面背景图

	/**
	 * Byte length of the mapped file cast to int; every offset bound is checked against it.
	 */
	private int fileSize;
	/**
	 * Read-only mapping of the whole book; all text is read from it one byte at a time by absolute
	 * index.
	 */
	private MappedByteBuffer fileBuffer;
	private File bookFile;

	/**
	 * Sets gbk decoding, font size 20, black text on a fixed background color and 15/20-pixel
	 * margins, then derives the text area and line count from the given screen size.
	 */
	public BookPageView(int width, int height) {
		bookFile = null; // 当前的电子书文件
		fileBuffer = null; // 电子书文件的块
		fileSize = 0; // 当前电子书文件的大小
		pageStart = 0;
		readOffset = 0;
		// Only the names UTF-16LE and UTF-16BE change how the paragraph scanners find line ends;
		// any other name, this one included, uses a single 0x0a byte.
		charset = "gbk";
		background = null; // 页面背景图
		pageLines = new Vector(); // 当页的所有文本
		fontSize = 20; // 字体的大小
		textColor = Color.BLACK; // 字体颜色
		backgroundColor = 0xffff9e85; // 背景颜色
		marginX = 15;
		marginY = 20;

		screenWidth = width;
		screenHeight = height;

		// The longer screen side picks the status-text size: 240 or 320 gives 10, 480 or more
		// gives 12, and any other size falls back to 10 below; for example 800x480 gives 12.
		int w = screenWidth > screenHeight ? screenWidth : screenHeight;
		int dipValue = 0;
		if (w == 320) {
			dipValue = 10;
		}
		if (w == 240) {
			dipValue = 10;
		}
		if (w >= 480) {
			dipValue = 12;
		}

		// 状态栏文本的大小
		if (dipValue == 0) {
			dipValue = 10;
		}

		this.percentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.percentPaint.setTextAlign(Align.LEFT);
		this.percentPaint.setTextSize(dipValue);
		this.percentPaint.setColor(textColor);

		this.titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.titlePaint.setTextAlign(Align.LEFT);
		this.titlePaint.setTextSize(dipValue);
		this.titlePaint.setColor(textColor);

		this.chapterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.chapterPaint.setTextAlign(Align.RIGHT);
		this.chapterPaint.setTextSize(dipValue);
		this.chapterPaint.setColor(textColor);

		this.timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.timePaint.setTextAlign(Align.LEFT);
		this.timePaint.setTextSize(dipValue);
		this.timePaint.setColor(textColor);

		// 进行正文文本的画笔
		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint.setTextAlign(Align.LEFT);
		this.textPaint.setTextSize(fontSize);
		this.textPaint.setColor(textColor);

		// 文本的宽度
		this.textWidth = screenWidth - marginX * 2;
		// 文本的高度
		this.textHeight = screenHeight - marginY * 2;
		// 当页的行数
		this.linesPerPage = (int) (this.textHeight / (fontSize + 6));
	}

	// 读取上一段落
	private byte[] readPreviousLine(int currentOffset) {
		// 起始点
		int begin = 0;
		// 结束点
		int end = currentOffset;
		// 上一段落
		int pre = 0;
		// 如果是UTF-16LE编码：
		if (this.charset.equals("UTF-16LE")) {
			// 段落结束为0x000a
			pre = end - 2;
			// Scans backward one byte at a time from end - 2 for a 0x0a 0x00 pair. The pair right
			// at end - 2 closes the wanted paragraph and is skipped, so the scan finds where that
			// paragraph starts. If none turns up before offset 0, begin stays 0 and the paragraph
			// runs from the file start.
			while (pre > 0) {
				byte a = fileBuffer.get(pre);
				byte b = fileBuffer.get(pre + 1);
				// 找了回车符并且不是第一行
				if (a == 0x0a && b == 0x00 && pre != end - 2) {
					// 记录当前指针
					begin = pre + 2;
					break;
				}
				pre--;
			}
		}
		// 如果是UTF-16BE编码：
		else if (this.charset.equals("UTF-16BE")) {
			// 段落结束为0x000a
			pre = end - 2;
			// Same backward scan as the UTF-16LE case, with the bytes of the line end in the order
			// 0x00 0x0a.
			while (pre > 0) {
				byte a = fileBuffer.get(pre);
				byte b = fileBuffer.get(pre + 1);
				// 找了回车符并且不是第一行
				if (a == 0x00 && b == 0x0a && pre != end - 2) {
					// 记录当前指针
					begin = pre + 2;
					break;
				}
				pre--;
			}
		}
		// 其他编码：
		else {
			// 段落结束为0x0a
			pre = end - 1;
			// The 0x0a just before currentOffset ends the wanted paragraph, so the next 0x0a
			// further back marks its start; for bytes "ab\ncd\n" and currentOffset 6 the scan
			// skips offset 5, stops at 2 and returns "cd\n" from offset 3.
			while (pre > 0) {
				byte a = fileBuffer.get(pre);
				// 找了回车符并且不是第一行
				if (a == 0x0a && pre != end - 1) {
					// 记录当前指针
					begin = pre + 1;
					break;
				}
				pre--;
			}
		}
		if (begin < 0) {
			begin = 0;
		}
		// The bytes run from begin up to currentOffset and keep the paragraph's own line end, so
		// previousPage can subtract their length to land exactly on the paragraph start.
		int nParaSize = end - begin;
		byte[] buf = new byte[nParaSize];
		for (int j = 0; j < nParaSize; j++) {
			buf[j] = fileBuffer.get(begin + j);
		}
		return buf;
	}

	// 读取下一段落
	private byte[] readNextLine(int currentOffset) {
		// 起始点
		int begin = currentOffset;
		// 结束点
		int end = 0;
		// 如果是UTF-16LE编码：
		if (this.charset.equals("UTF-16LE")) {
			// 记录起始点
			end = begin;
			// 循环，直到找到0x000a
			while (end < (fileSize - 1)) {
				// Two bytes are read per step, so the line end only matches at even distances from
				// begin; end stops just past the pair, or at the end of the data when none is
				// found.
				byte a = fileBuffer.get(end++);
				byte b = fileBuffer.get(end++);
				// 如果找到0x0a 0x00
				if (a == 0x0a && b == 0x00) {
					break;
				}
			}
		}
		// 如果是UTF-16BE编码：
		else if (this.charset.equals("UTF-16BE")) {
			// 记录起始点
			end = begin;
			// 循环，直到找到0x000a
			while (end < (fileSize - 1)) {
				byte a = fileBuffer.get(end++);
				byte b = fileBuffer.get(end++);
				// 如果找到0x00 0x0a
				if (a == 0x00 && b == 0x0a) {
					break;
				}
			}
		}
		// 其他编码：
		else {
			// 记录起始点
			end = begin;
			// 循环，直到该字节为0x0a
			while (end < fileSize) {
				// end stops just past the 0x0a, so the paragraph keeps its line end; without one
				// it runs to fileSize. For "ab\ncd" from offset 0 the result is "ab\n", 3 bytes.
				byte b = fileBuffer.get(end++);
				if (b == 0x0a) {
					break;
				}
			}
		}
		// This length is what paginateForward adds to readOffset, so it has to include the line
		// end.
		int nParaSize = end - begin;
		byte[] buf = new byte[nParaSize];
		for (int j = 0; j < nParaSize; j++) {
			buf[j] = fileBuffer.get(begin + j);
		}
		return buf;
	}

	// 下一页
	public void nextPage() {
		// 如果指针已经超越终点
		if (readOffset >= fileSize) {
			// Past the last byte nothing is laid out again, so pageLines and pageStart keep the
			// final page while reachedEnd tells the caller to move on.
			reachedEnd = true;
		} else {
			reachedEnd = false;
			pageLines.clear();
			// The new page begins where the previous layout stopped reading, so readOffset must
			// not move between draws.
			pageStart = readOffset;
			pageLines = paginateForward();
		}
	}

	/**
	 * Builds one page of wrapped lines from readOffset and advances readOffset past the bytes
	 * shown. When a paragraph does not fit, the unshown rest plus its line end is re-encoded and
	 * subtracted from readOffset, so the next call resumes at the first unshown character.
	 */
	private Vector paginateForward() {
		String strParagraph = "";
		// 定义用于分行的数组
		Vector lines = new Vector();
		// 直到超过当页可放的最大行数
		while (lines.size() < linesPerPage && readOffset < fileSize) {
			// 读取一个段落
			byte[] paraBuf = readNextLine(readOffset);
			// 设置指针移到段落之后
			readOffset += paraBuf.length;
			// On an unsupported charset the exception is only printed and strParagraph keeps
			// whatever value it last had.
			try {
				// 由于读取的是二进制，所以要转成字符串
				strParagraph = new String(paraBuf, charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// 分行符
			String horizontalBreak = "";
			// 如果有回车,则去掉该回车
			if (strParagraph.indexOf("\r\n") != -1) {
				// The removed break is remembered so its bytes can be added back when rewinding a
				// cut paragraph; \r\n is tested before \n so a two-character line end is counted
				// whole.
				horizontalBreak = "\r\n";
				strParagraph = strParagraph.replaceAll("\r\n", "");
			} else if (strParagraph.indexOf("\n") != -1) {
				horizontalBreak = "\n";
				strParagraph = strParagraph.replaceAll("\n", "");
			}

			// 如果该段落为空
			if (strParagraph.length() == 0) {
				// A blank line still takes one line of the page, so blank lines keep their height
				// on screen.
				lines.add(strParagraph);
			}

			while (strParagraph.length() > 0) {
				// 获取当前画笔下能显示的文本长度
				int nSize = textPaint.breakText(strParagraph, true, textWidth,
						null);
				// With measureForwards true, breakText returns how many leading characters fit in
				// textWidth; if 15 fit, characters 0 to 14 form this line and the loop goes on
				// with the rest.
				lines.add(strParagraph.substring(0, nSize));
				strParagraph = strParagraph.substring(nSize);
				// Stopping when the page is full leaves the rest of the paragraph in strParagraph
				// for the rewind below.
				if (lines.size() >= linesPerPage) {
					break;
				}
			}
			if (strParagraph.length() != 0) {
				try {
					// Rewinds by the encoded size of the unshown text plus its break; in gbk a
					// leftover of 10 Chinese characters and \r\n moves readOffset back 20 + 2 = 22
					// bytes.
					readOffset -= (strParagraph + horizontalBreak)
							.getBytes(charset).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return lines;
	}

	// 上一页
	public void previousPage() {
		// At the file start nothing is laid out again; reachedStart tells the caller the chapter's
		// first page is already shown.
		if (pageStart <= 0) {
			pageStart = 0;
			reachedStart = true;
			return;
		} else {
			reachedStart = false;
		}
		pageLines.clear();
		if (pageStart < 0) {
			pageStart = 0;
		}

		Vector paras = new Vector();
		String strParagraph = "";
		// Walks back whole paragraphs from pageStart, wrapping each one, until at least a page of
		// lines is collected or the file start is reached.
		while (paras.size() < linesPerPage && pageStart > 0) {
			Vector lines = new Vector();
			// 读取一段内容
			byte[] paraBuf = readPreviousLine(pageStart);
			// 记录指针
			pageStart -= paraBuf.length;
			try {
				strParagraph = new String(paraBuf, charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			strParagraph = strParagraph.replaceAll("\r\n", "");
			strParagraph = strParagraph.replaceAll("\n", "");

			if (strParagraph.length() == 0) {
				lines.add(strParagraph);
			}
			while (strParagraph.length() > 0) {
				// 测量文本
				int nSize = textPaint.breakText(strParagraph, true, textWidth,
						null);
				lines.add(strParagraph.substring(0, nSize));
				strParagraph = strParagraph.substring(nSize);
			}
			// Inserting at index 0 keeps the lines in reading order even though paragraphs are
			// read back to front.
			paras.addAll(0, lines);
		}
		// Surplus lines at the top are dropped and pageStart moves forward by each dropped line's
		// encoded size; with 18 collected lines and 16 per page, two are dropped.
		while (paras.size() > linesPerPage) {
			try {
				pageStart += ((String) paras.get(0)).getBytes(charset).length;
				paras.remove(0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// The page is then rebuilt forward from the new pageStart, so both directions wrap text
		// the same way and readOffset ends just past the page.
		readOffset = pageStart;
		pageLines = paginateForward();
	}

	public void setPageStart(int pageStart) {
		this.pageStart = pageStart;
	}

	public void setBackground(Bitmap bitmap) {
		background = bitmap;
	}

	public void draw(Canvas canvas) {
		// 当页文本为空时才读取
		if (pageLines.size() == 0) {
			// A page is laid out here only when none is held, for example on the first draw after
			// openBook or after clearPageLines.
			pageLines = paginateForward();
		}
		if (this.pageLines.size() > 0) {
			if (background == null) {
				// 设置画布背景颜色
				canvas.drawColor(backgroundColor);
			} else {
				// 设置画布背景图片
				canvas.drawBitmap(background, 0, 0, null);
			}
			// 起始纵坐标
			int y = marginY;
			Iterator iter = pageLines.iterator();
			while (iter.hasNext()) {
				// 设置y轴位置
				y += fontSize + 6;
				// 画出每行的文本
				String strLine = (String) iter.next();
				// Lines are fontSize + 6 pixels apart, the same step used for linesPerPage, and
				// each baseline sits 10 pixels above its slot bottom; with size 20 and marginY 20
				// the first line is drawn at y = 36.
				canvas.drawText(strLine, marginX, y - 10, textPaint);
			}
		}

		// Progress is the shown page's start over the file size; pageStart 5000 of 20000 bytes
		// shows 25.0%, and once readOffset reaches the end it shows 100%.
		float fPercent = (float) (pageStart * 1.0 / fileSize);
		DecimalFormat df = new DecimalFormat("#0.0");
		if (readOffset >= fileSize) {
			percentText = "100%";
		} else {
			percentText = df.format(fPercent * 100) + "%";
		}
		// The percent text starts at a fixed x, one pixel more than the width of "999.9%" in from
		// the right edge, so its left edge stays put as the number changes.
		int fromLeft = (int) percentPaint.measureText("999.9%") + 1;
		canvas
				.drawText(percentText, screenWidth - fromLeft, screenHeight - 5,
						percentPaint);
		canvas.drawText(bookName, bookName.length() + 1, 15, titlePaint);
		canvas.drawText(chapterName, screenWidth - chapterName.length(), 15,
				chapterPaint);
		// The clock is formatted on each draw, so it only updates when the page is redrawn.
		String time = new SimpleDateFormat("HH:mm").format(new Date());
		canvas.drawText(time, time.length() + 1, screenHeight - 5, timePaint);
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	/**
	 * Looks for the book at /sdcard/ plus path plus name, copies it there from the bundled files/
	 * resource when it is absent, then maps the whole file read-only. pageLines is cleared, but
	 * pageStart and readOffset are not, so callers set those offsets for the new file.
	 */
	public void openBook(String strFilePath, String strFileName)
			throws IOException {
		// 从SD卡中查找电子书
		bookFile = new File("/sdcard/" + strFilePath + strFileName);
		// 如果SD卡中没有电子书，则到软件中拷贝
		if (!bookFile.exists()) {
			// 先去工程目录中找到电子书
			InputStream in = getClass().getClassLoader().getResourceAsStream(
					"files/" + strFileName);
			// 实例化文件拷贝类
			FileSaver fileSaver = new FileSaver();
			// 拷贝文件
			fileSaver.saveStreamToFile(strFilePath, strFileName, in);
			System.out.println("SD中不存在该文件，已经导入成功！");
		} else {
			System.out.println("找到电子书文件，准备读取");
		}
		pageLines.clear();
		// 获取电子书文件的字节长度
		long byteLength = bookFile.length();
		System.out.println("书的字节长度 " + byteLength);
		// 电子书字节长度转为整数
		fileSize = (int) byteLength;
		RandomAccessFile raf = new RandomAccessFile(bookFile, "r");
		FileChannel fc = raf.getChannel();
		// 映射电子书文件到内存
		fileBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, byteLength);
		// the mapping stays valid once the file and its channel are closed
		raf.close();
	}

	/**
	 * The argument is not read; reachedStart becomes true whatever is passed.
	 */
	public void markReachedStart(boolean start) {
		reachedStart = true;
	}

	/**
	 * The argument is not read; reachedEnd becomes false whatever is passed.
	 */
	public void clearReachedEnd(boolean end) {
		reachedEnd = false;
	}

	public void setReadOffset(int readOffset) {
		this.readOffset = readOffset;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setFontSize(int fontSize) {
		// 设置字体
		this.fontSize = fontSize;
		// Each line takes fontSize + 6 pixels of the fixed textHeight; on a 480-pixel-high screen
		// (textHeight 440) with size 20 that gives 440 / 26 = 16 lines. The current pageLines keep
		// their old wrapping until they are rebuilt.
		textPaint.setTextSize(fontSize);
		// 行数
		linesPerPage = (int) (textHeight / (fontSize + 6));
	}

	/**
	 * Frees the bitmap's pixels but leaves background set, so the page must not be drawn with it
	 * afterwards.
	 */
	public void recycleBackground() {
		if (background != null) {
			background.recycle();
		}
	}

	/**
	 * One color drives all five paints; the background color stays separate.
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		percentPaint.setColor(this.textColor);
		titlePaint.setColor(this.textColor);
		chapterPaint.setColor(this.textColor);
		timePaint.setColor(this.textColor);
		textPaint.setColor(this.textColor);
	}

	public boolean isReachedStart() {
		return reachedStart;
	}

	public boolean isReachedEnd() {
		return reachedEnd;
	}

	public int getPageStart() {
		return pageStart;
	}

	/**
	 * Returns the live Vector itself, so changes made by the caller change what draw paints.
	 */
	public Vector getPageLines() {
		return pageLines;
	}

	public int getReadOffset() {
		return readOffset;
	}

	public void clearPageLines() {
		pageLines.clear();
	}

	public int getFontSize() {
		return fontSize;
	}

	public String getPercentText() {
		return percentText;
	}
}
