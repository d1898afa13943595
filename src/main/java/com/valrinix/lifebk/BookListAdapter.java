/*
 * Feeds the chapter list of a DirectoryActivity to a list view and opens the chosen chapter in
 * ContentActivity. getView builds or reuses a row and fills its title from the "info" entry of the
 * map at that index in activity.chapterData. It attaches a BookListItemClickListener that carries
 * the row position. A tap on the title calls openEntry with that position, which reads
 * activity.chapters at the same index, so the two collections must stay in step.
 */
package com.valrinix.lifebk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinix.bean.FilesBean;

import java.util.Map;

public final class BookListAdapter extends BaseAdapter {
	final DirectoryActivity activity;
	private LayoutInflater inflater = null;

	BookListAdapter(DirectoryActivity activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Passes the chapter's order, display name and file name, with begin, end and font size all 0,
	 * so the reader starts the chapter from its first byte.
	 */
	public final void openEntry(int i) {
		FilesBean bean = (FilesBean) activity.chapters.get(i);

		Intent intent = new Intent(activity, ContentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("fileOrder", bean.getFileOrder());
		bundle.putString("showName", bean.getShowName());
		bundle.putString("fileName", bean.getFileName());
		bundle.putInt("begin", 0);
		bundle.putInt("end", 0);
		bundle.putInt("fontSize", 0);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		System.out.println("点击了列表第" + i + "层 " + bean.toString());
	}

	@Override
	public final int getCount() {
		return activity.chapterData.size();
	}

	@Override
	public final Object getItem(int i) {
		// The position itself is returned, not the chapter, so callers get row data through the
		// activity's lists.
		return i;
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		DirectoryViewHolder holder;
		// A null view means no recycled row is offered, so a row is inflated and its holder stored
		// as the tag; a recycled row reuses the holder and skips the findViewById lookups.
		if (view == null) {
			holder = new DirectoryViewHolder();
			view = inflater.inflate(R.layout.diritem, null);
			holder.icon = (ImageView) view.findViewById(R.id.li);
			holder.title = (TextView) view.findViewById(R.id.zhangjie);
			view.setTag(holder);
		} else {
			holder = (DirectoryViewHolder) view.getTag();
		}
		holder.title.setText((String) ((Map) activity.chapterData.get(i))
				.get("info"));
		// A new listener is made on each bind so a recycled row's title opens the position it now
		// shows, not the one it was first built for.
		holder.title.setOnClickListener(new BookListItemClickListener(this, i));
		return view;
	}

	@Override
	public final boolean isEnabled(int i) {
		return super.isEnabled(i);
	}

}
