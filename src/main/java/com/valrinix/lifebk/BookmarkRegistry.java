/*
 * A single shared, process-wide list held in instance; getAll returns that list itself, not a
 * copy.
 */
package com.valrinix.lifebk;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签集合：按顺序保存所有BookGroup，对应bookmark.xml中的全部book标签
 */
final class BookmarkRegistry extends ArrayList {
	static final BookmarkRegistry instance = new BookmarkRegistry();

	List getAll() {
		return this;
	}
}
