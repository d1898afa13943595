/*
 * Serves a fixed list of prebuilt views to a ViewPager. instantiateItem adds the view at index i
 * and returns that view itself as the page key. That is why isViewFromObject compares by identity,
 * and why destroyItem removes the same list entry.
 */
package com.valrinix.lifebk;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public final class PageListAdapter extends PagerAdapter {

	public PageListAdapter(DirectoryActivity activity, List list) {
		this.activity = activity;
		this.pages = list;
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@Override
	public final int getItemPosition(Object obj) {
		return super.getItemPosition(obj);
	}

	@Override
	public final Object instantiateItem(View viewgroup, int i) {
		((ViewPager) viewgroup).addView((View) pages.get(i), 0);
		return pages.get(i);
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public final void destroyItem(View viewgroup, int i, Object obj) {
		((ViewPager) viewgroup).removeView((View) pages.get(i));
	}

	final DirectoryActivity activity;
	public List pages;
}
