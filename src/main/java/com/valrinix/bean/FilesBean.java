/*
 * Mutable record of one file entry, built by XmlParser.parseFiles from a file element. fileOrder
 * comes from the element's id attribute, and the other fields come from the text of its child
 * elements.
 */
package com.valrinix.bean;

import java.io.Serializable;

public final class FilesBean implements Serializable {
	private int fileOrder;
	private String showName;
	private String fileName;
	/**
	 * ext and size have setters only, so outside this class their values show up only through
	 * toString.
	 */
	private String ext;
	/**
	 * Parsed from the size element's text, so a value that is not a number aborts the whole parse.
	 */
	private int size;

	public final String getFileName() {
		return fileName;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the fileOrder
	 */
	public final int getFileOrder() {
		return fileOrder;
	}

	/**
	 * @param fileOrder
	 *            the fileOrder to set
	 */
	public final void setFileOrder(int fileOrder) {
		this.fileOrder = fileOrder;
	}

	public final void setExt(String ext) {
		this.ext = ext;
	}

	public final String getShowName() {
		return showName;
	}

	public final void setShowName(String showName) {
		this.showName = showName;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	@Override
	public final String toString() {
		return "FilesBean [fileOrder=" + fileOrder + ", showName=" + showName
				+ ", fileName=" + fileName + ", ext=" + ext + ", size=" + size
				+ "]";
	}

}
