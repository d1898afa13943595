package com.valrinix.lifebk;

import android.support.v4.view.ViewPager;
import android.support.v4.view.w;
import android.view.View;

import java.util.List;

public final class PageListAdapter extends w {

	public PageListAdapter(DirectoryActivity activity, List list) {
		this.activity = activity;
		this.pages = list;
	}

	@Override
	public final int a() {
		return pages.size();
	}

	@Override
	public final int a(Object obj) {
		return super.a(obj);
	}

	@Override
	public final Object a(View viewgroup, int i) {
		((ViewPager) viewgroup).addView((View) pages.get(i), 0);
		return pages.get(i);
	}

	@Override
	public final boolean a(View view, Object obj) {
		return view == obj;
	}

	@Override
	public final void b(View viewgroup, int i) {
		((ViewPager) viewgroup).removeView((View) pages.get(i));
		return;
	}

	final DirectoryActivity activity;
	public List pages;
}
