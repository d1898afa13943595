/*
 * Handles the read button: it recolors the book name view with the bookNameBackground color and
 * starts ContentActivity with no extras, unlike the chapter and bookmark lists, which pass a
 * position.
 */
package com.valrinix.lifebk;

import android.content.Intent;
import android.view.View;

public final class ReadButtonListener implements View.OnClickListener {

	public ReadButtonListener(DirectoryActivity activity) {
		this.activity = activity;
	}

	final DirectoryActivity activity;

	@Override
	public final void onClick(View view) {
		activity.bookNameView.setBackgroundColor(activity.getResources().getColor(R.color.bookNameBackground));
		Intent intent = new Intent();
		intent.setClass(activity, ContentActivity.class);
		activity.startActivity(intent);
	}
}
