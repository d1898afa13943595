/*
 * Remembers a bookmark row position and, when that row's first-line text is tapped, asks
 * TagListAdapter.openBookmark to reopen the book there.
 */
package com.valrinix.lifebk;

import android.view.View;

final class TagContentClickListener implements View.OnClickListener {
	final TagListAdapter adapter;
	private final int position;

	TagContentClickListener(TagListAdapter adapter, int i) {
		this.adapter = adapter;
		this.position = i;
	}

	@Override
	public final void onClick(View view) {
		adapter.openBookmark(position);
	}
}
