/*
 * Lists push messages in the shared simplereport_details_item_layout row, showing each message's
 * title, source name and publish date. The list comes from the constructor, and each call reads it
 * directly by position. Row views are cached in a ViewHolder tag. Titles are set as plain text
 * with no HTML conversion.
 */
package org.miririo.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.bean.PushMessageData;
import org.miririo.activity.util.App;

/**  
 * 推送消息列表适配器
 */
public class PushMessageListViewAdapter extends BaseAdapter  {

	private List<PushMessageData> list;
	private Context context;
	LayoutInflater inflater;

	/**
	 * The context comes from the App singleton, and the inflater is taken from it. The no-argument
	 * form leaves list unassigned.
	 */
	public PushMessageListViewAdapter() {
		this.context=App.getInstance().getBaseContext();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public PushMessageListViewAdapter(List<PushMessageData> list) {
		this.list = list;
		this.context=App.getInstance().getBaseContext();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Only a new row pays for inflation and findViewById. A recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.simplereport_details_item_layout, parent, false);
			holder.tv_details_item_title = (TextView) convertView.findViewById(R.id.tv_details_item_title);
			holder.tv_details_item_sourceName=(TextView)convertView.findViewById(R.id.tv_details_item_sourceName);
			holder.tv_details_item_dateTime = (TextView) convertView.findViewById(R.id.tv_details_item_dateTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is overwritten on each call, so nothing from a recycled row stays visible.
		// The message's publicdate fills the view named for date and time.
		PushMessageData item=this.list.get(position);
		holder.tv_details_item_title.setText(item.getTitle());
		holder.tv_details_item_sourceName.setText(item.getSourceName());
		holder.tv_details_item_dateTime.setText(item.getPublicdate());
		return convertView;
	}

	/**
	 * Caches the three text views found in one inflated row.
	 */
	private final class ViewHolder {

		TextView tv_details_item_dateTime;
		TextView tv_details_item_sourceName;
		TextView tv_details_item_title;
		

	}
}
