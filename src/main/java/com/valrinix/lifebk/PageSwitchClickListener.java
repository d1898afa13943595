/*
 * Binds a tab header to one pager page: a tap switches the DirectoryActivity pager to the page
 * index fixed at construction.
 */
package com.valrinix.lifebk;

import android.view.View;

public final class PageSwitchClickListener implements View.OnClickListener {
	final DirectoryActivity activity;
	private int pageIndex = 0;

	public PageSwitchClickListener(DirectoryActivity activity, int i) {
		this.activity = activity;
		this.pageIndex = i;
	}

	@Override
	public final void onClick(View view) {
		activity.pager.setCurrentItem(this.pageIndex);
	}
}
