/*
 * Mutable record of one bookmark. XmlParser.parseBooks creates one per book element, sets bookDir
 * from that element's name attribute and sets the other fields from the attributes of its items
 * child. toString prints all ten fields.
 */
package com.valrinix.bean;

public final class BookMarkBean {
	private int fileOrder;
	/**
	 * Filled from the topBookDir attribute, not from any name attribute.
	 */
	private String showName;
	private String bookDir;
	/**
	 * Filled from the content attribute.
	 */
	private String firstContent;
	/**
	 * begin and end are parsed from attribute text with new Integer, so text that is not a number
	 * throws NumberFormatException while parsing.
	 */
	private int begin;
	private int end;
	/**
	 * percent and markDate keep the raw attribute text, e.g. time="100" stays the string "100".
	 */
	private String percent;
	private String markDate;
	/**
	 * Filled from the fontSize attribute; it stays 0 when that attribute is absent.
	 */
	private int fontsize ; 
	private int light;

	public final String getShowName() {
		return showName;
	}

	public final void setShowName(String showName) {
		this.showName = showName;
	}

	public final String getBookDir() {
		return bookDir;
	}

	public final void setBookDir(String bookDir) {
		this.bookDir = bookDir;
	}

	public final String getFirstContent() {
		return firstContent;
	}

	public final void setFirstContent(String firstContent) {
		this.firstContent = firstContent;
	}

	public final String getPercent() {
		return percent;
	}

	public final void setPercent(String percent) {
		this.percent = percent;
	}

	public final String getMarkDate() {
		return markDate;
	}

	public final void setMarkDate(String markDate) {
		this.markDate = markDate;
	}

	public final int getFontsize() {
		return fontsize;
	}

	public final void setFontsize(int fontsize) {
		this.fontsize = fontsize;
	}

	public final int getBegin() {
		return begin;
	}

	public final void setBegin(int begin) {
		this.begin = begin;
	}

	public final int getEnd() {
		return end;
	}

	public final void setEnd(int end) {
		this.end = end;
	}

	public final int getFileOrder() {
		return fileOrder;
	}

	public final void setFileOrder(int fileOrder) {
		this.fileOrder = fileOrder;
	}

	@Override
	public final String toString() {
		return "BookMarkBean [fileOrder=" + fileOrder + ", showName="
				+ showName + ", bookDir=" + bookDir + ", firstContent="
				+ firstContent + ", begin=" + begin + ", end=" + end
				+ ", percent=" + percent + ", markDate=" + markDate
				+ ", fontsize=" + fontsize + ", light=" + light + "]";
	}

}
