/*
 * Adapter for the report's month scale column, one text row per string in the list.
 */
package org.miririo.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.miririo.activity.R;

/**
 * 简报月份刻度列：每个字符串一行（空串为刻度间隔），行高相同。
 */
public class ReportMonthListViewAdapter extends BaseAdapter {

	/**
	 * Read by reference from the caller's list whenever the adapter is asked.
	 */
	private final List<String> monthList;

	public ReportMonthListViewAdapter(List<String> monthList) {
		this.monthList = monthList;
	}

	@Override
	public int getCount() {
		return monthList.size();
	}

	@Override
	public Object getItem(int position) {
		return monthList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The root of the row layout must be a TextView, since it is cast directly below.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_month_list_item, parent, false);
		}
		((TextView) convertView).setText(monthList.get(position));
		return convertView;
	}
}
