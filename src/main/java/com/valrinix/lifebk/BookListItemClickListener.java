/*
 * Remembers a row position from BookListAdapter.getView and, when the title is tapped, hands it
 * back to the adapter's openEntry, which opens that chapter.
 */
package com.valrinix.lifebk;

import android.view.View;

final class BookListItemClickListener implements View.OnClickListener {
	final BookListAdapter adapter;
	private final int position;

	BookListItemClickListener(BookListAdapter adapter, int i) {
		this.adapter = adapter;
		this.position = i;
	}

	@Override
	public final void onClick(View view) {
		adapter.openEntry(position);
	}
}
