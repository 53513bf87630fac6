/*
 * Shows the detail rows of a report, each with a title, a source name and a date-time, in the
 * simplereport_details_item_layout row. The list is supplied through the constructor and read
 * directly by position. Views are cached in a ViewHolder kept as the row's tag, and the fields are
 * written as plain text on every bind.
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
import org.miririo.activity.bean.ReportDetailsListRows;
import org.miririo.activity.util.App;

/**  
 * (日报内容详细)
 */
public class ReportDetailsListViewAdapter  extends BaseAdapter{

	private List<ReportDetailsListRows> list;

	private Context context;
	LayoutInflater inflater;

	/**
	 * The context comes from the App singleton rather than from a caller. Only the list
	 * constructor assigns the data.
	 */
	public ReportDetailsListViewAdapter() {
		this.context=App.getInstance().getBaseContext();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	public ReportDetailsListViewAdapter(List<ReportDetailsListRows> list) {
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
		// The position serves as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up views only for new rows. Recycled rows reuse the tagged holder.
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
		
		// All three fields are overwritten each time, so values from a recycled row never stay
		// behind.
		ReportDetailsListRows item=this.list.get(position);
		holder.tv_details_item_title.setText(item.getTitle());
		holder.tv_details_item_sourceName.setText(item.getSourceName());
		holder.tv_details_item_dateTime.setText(item.getDateTime());
		return convertView;
	}

	/**
	 * Caches the three text views of one inflated detail row.
	 */
	private final class ViewHolder {

		TextView tv_details_item_dateTime;
		TextView tv_details_item_sourceName;
		TextView tv_details_item_title;
		

	}
}
