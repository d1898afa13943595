/*
 * Shows saved bookmarks in a list and reopens the book at the chosen one. getView fills three text
 * views from the "firstCon", "percent" and "saveDate" entries of the map at the row's index in
 * activity.bookmarkMaps. Each view gets its own click listener, and every one of them calls
 * openBookmark with that index. openBookmark reads activity.bookmarks at the same index, so the
 * two lists must stay in step.
 */
package com.valrinix.lifebk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinix.bean.BookMarkBean;

import java.util.Map;

public final class TagListAdapter extends BaseAdapter {
	final DirectoryActivity activity;
	private LayoutInflater inflater = null;

	TagListAdapter(DirectoryActivity activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Unlike a chapter entry, the bundle carries the bookmark's saved begin, end and font size,
	 * and its getBookDir value goes under the fileName key.
	 */
	public final void openBookmark(int i) {
		BookMarkBean bean = (BookMarkBean) activity.bookmarks
				.get(i);

		Intent intent = new Intent(activity, ContentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("fileOrder", bean.getFileOrder());
		bundle.putString("showName", bean.getShowName());
		bundle.putString("fileName", bean.getBookDir());
		bundle.putInt("begin", bean.getBegin());
		bundle.putInt("end", bean.getEnd());
		bundle.putInt("fontSize", bean.getFontsize());
		intent.putExtras(bundle);
		activity.startActivity(intent);
		System.out.println("点击了列表第" + i + "层 " + bean.toString());
	}

	@Override
	public final int getCount() {
		// The row count follows bookmarkMaps, while taps read bookmarks.
		return activity.bookmarkMaps.size();
	}

	@Override
	public final Object getItem(int i) {
		return i;
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		TagViewHolder holder;
		// The three views are inflated and cached only when no recycled row is given; a recycled
		// row reuses the holder from its tag.
		if (view == null) {
			holder = new TagViewHolder();
			view = inflater.inflate(R.layout.taglist_item, null);
			holder.contentView = (TextView) view.findViewById(R.id.mark_firstContent);
			holder.percentView = (TextView) view.findViewById(R.id.mark_percent);
			holder.dateView = (TextView) view.findViewById(R.id.mark_date);
			view.setTag(holder);
		} else {
			holder = (TagViewHolder) view.getTag();
		}
		holder.contentView.setText((String) ((Map) activity.bookmarkMaps.get(i)).get("firstCon"));
		holder.percentView.setText((String) ((Map) activity.bookmarkMaps.get(i)).get("percent"));
		holder.dateView.setText((String) ((Map) activity.bookmarkMaps.get(i)).get("saveDate"));
		// Listeners are rebuilt on every bind, so a recycled row opens the bookmark it now shows.
		holder.contentView.setOnClickListener(new TagContentClickListener(this, i));
		holder.percentView.setOnClickListener(new TagPercentClickListener(this, i));
		holder.dateView.setOnClickListener(new TagDateClickListener(this, i));
		return view;
	}

	@Override
	public final boolean isEnabled(int i) {
		return super.isEnabled(i);
	}

}
