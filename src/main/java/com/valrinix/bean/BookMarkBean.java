package com.valrinix.bean;

public final class BookMarkBean {
	private int fileOrder;
	private String showName;
	private String bookDri;
	private String firstContent;
	private int begin;
	private int end;
	private String prepent;
	private String markDate;
	private int fontsize ; 
	private int light;

	public final String getShowName() {
		return showName;
	}

	public final void setShowName(String showName) {
		this.showName = showName;
	}

	public final String getBookDri() {
		return bookDri;
	}

	public final void setBookDri(String bookDri) {
		this.bookDri = bookDri;
	}

	public final String getFirstContent() {
		return firstContent;
	}

	public final void setFirstContent(String firstContent) {
		this.firstContent = firstContent;
	}

	public final String getPrepent() {
		return prepent;
	}

	public final void setPrepent(String prepent) {
		this.prepent = prepent;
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
				+ showName + ", bookDri=" + bookDri + ", firstContent="
				+ firstContent + ", begin=" + begin + ", end=" + end
				+ ", prepent=" + prepent + ", markDate=" + markDate
				+ ", fontsize=" + fontsize + ", light=" + light + "]";
	}

}
