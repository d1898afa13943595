/*
 * Holds one saved reading position. It records which chapter file (fileOrder, fileName, folder,
 * showName), the begin and end values and font size to restore, and display text such as the first
 * line, the percent and the save time. The full constructor fills the position and display fields
 * but leaves showName, fileName, folder and note null, so those come only from the setters.
 */
package com.valrinix.lifebk;

final class ReadingRecord {
	// begin 章节开始的位置
	// fileOrder 文件本次书籍中的顺序
	// fontSize 字体大小
	// showName 显示的章节名
	// fileName 资源文件名
	// folder 资源文件所在文件夹
	// note 备注
	// end 小说的结束位置
	// content 书签页的第一行
	// percent 阅读百分比
	// time 保存书签的时间
	// topBookDir 顶级章节目录名称
	private int begin;
	private int fileOrder;
	private int fontSize;
	private String showName;
	private String fileName;
	private String folder;
	private String note;
	private int end;
	private String content;
	/**
	 * The percent is kept as display text, not as a number.
	 */
	private String percent;
	private String time;
	private String topBookDir;

	/**
	 * Leaves every int at 0 and every String null until the setters run.
	 */
	public ReadingRecord() {
	}

	/**
	 * Arguments follow this signature, fileOrder first and fontSize last, not the order of the
	 * fields above.
	 */
	public ReadingRecord(int fileOrder, int begin, int end, String content, String percent, String time, String topBookDir, int fontSize) {
		this.begin = begin;
		this.fileOrder = fileOrder;
		this.fontSize = fontSize;
		this.content = content;
		this.percent = percent;
		this.time = time;
		this.topBookDir = topBookDir;
		this.end = end;
	}
	
	public int getFileOrder() {
		return fileOrder;
	}

	public void setFileOrder(int fileOrder) {
		this.fileOrder = fileOrder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getBegin() {
		return begin;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public String getFolder() {
		return folder;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTopBookDir() {
		return topBookDir;
	}

	public void setTopBookDir(String topBookDir) {
		this.topBookDir = topBookDir;
	}
}
