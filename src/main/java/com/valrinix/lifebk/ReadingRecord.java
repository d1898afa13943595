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
	private int begin;
	private int fileOrder;
	private int fontSize;
	private String showName;
	private String fileName;
	private String folder;
	private String note;
	private int end;

	public ReadingRecord() {
	}

	public ReadingRecord(int begin, int fileOrder, int fontSize, String showName, String fileName, String folder, String note, int end) {
		this.begin = begin;
		this.fileOrder = fileOrder;
		this.fontSize = fontSize;
		this.showName = showName;
		this.folder = folder;
		this.fileName = fileName;
		this.note = note;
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
}
