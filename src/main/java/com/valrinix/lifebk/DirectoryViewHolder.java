/*
 * Caches the icon and title views of one chapter row, so BookListAdapter can reuse a row without
 * looking them up again.
 */
package com.valrinix.lifebk;

import android.widget.ImageView;
import android.widget.TextView;

final class DirectoryViewHolder {
	public ImageView icon;
	public TextView title;
}
