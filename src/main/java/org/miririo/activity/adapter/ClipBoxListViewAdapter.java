/*
 * Favorites list adapter that reuses row views through a ViewHolder and fills three text views
 * from each item of the list passed in.
 */
package org.miririo.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.bean.ClipClipItemBean;

/**
 * 收藏夹列表：标题、来源、发布时间。
 */
public class ClipBoxListViewAdapter extends BaseAdapter {

	/**
	 * Held by reference, so changes the caller makes appear on the next refresh.
	 */
	private final List<ClipClipItemBean> list;

	public ClipBoxListViewAdapter(List<ClipClipItemBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated once and their views cached in the row's tag, so reused rows skip
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.clipbox_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.clipbox_item_title);
			holder.sourceName = (TextView) convertView.findViewById(R.id.clipbox_item_source);
			holder.publishDate = (TextView) convertView.findViewById(R.id.clipbox_item_date);
			convertView.setTag(holder);
		} else {
			// Only this method creates the rows that come back for reuse, so the tag is a
			// ViewHolder here.
			holder = (ViewHolder) convertView.getTag();
		}
		ClipClipItemBean item = list.get(position);
		holder.title.setText(item.getTitle());
		holder.sourceName.setText(item.getSourceName());
		holder.publishDate.setText(item.getPublishDate());
		// Every field is set on each call, so no text left from a reused row's earlier item
		// remains.
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	private static class ViewHolder {
		TextView title;
		TextView sourceName;
		TextView publishDate;
	}
}
