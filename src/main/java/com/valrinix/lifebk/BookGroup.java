/*
 * Holds one named group of reading records, matching a book element in bookmark.xml; both
 * constructors create a new list.
 */
package com.valrinix.lifebk;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签分组：对应bookmark.xml中的book标签，包含名称和书签列表
 */

final class BookGroup {
	public BookGroup() {
		super();
		this.items = new ArrayList();
	}
	public BookGroup(String groupName, ReadingRecord record) {
		super();
		this.name = groupName;
		this.items = new ArrayList();
		this.items.add(record);
	}
	String name; // 分组名
	List items; // 分组内条目
}
