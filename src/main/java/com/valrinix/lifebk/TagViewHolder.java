/*
 * Caches the first-line, percent and date views of one bookmark row for TagListAdapter's row
 * reuse.
 */
package com.valrinix.lifebk;

import android.widget.TextView;

final class TagViewHolder {
	public TextView contentView;
	public TextView percentView;
	public TextView dateView;
}
