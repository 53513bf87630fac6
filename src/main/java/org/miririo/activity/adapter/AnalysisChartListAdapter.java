/*
 * Adapter over a caller-owned list of task statistics. Each getView sums the task's days again, so
 * a row reflects the list as it is when drawn.
 */
package org.miririo.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.bean.AnalysisChartData;
import org.miririo.activity.bean.AnalysisChartDataList;

/**
 * 统计分析的任务列表：每个任务一行，显示任务名和这段时间的正面、负面信息总数。
 */
public class AnalysisChartListAdapter extends BaseAdapter {

	private final List<AnalysisChartData> list;

	public AnalysisChartListAdapter(List<AnalysisChartData> list) {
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
		// Ids are just positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when there is no view to reuse. The text views are looked up again
		// on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.analysis_chart_list_item, parent, false);
		}
		AnalysisChartData data = list.get(position);
		// Adds up every day of the task. For example, days with 3/1 and 2/4 positive/negative
		// counts give totals of 5 and 5.
		int positive = 0;
		int negative = 0;
		// Each task must carry a non-null day list. An empty list gives totals of 0.
		for (AnalysisChartDataList day : data.getList()) {
			positive += day.getPositiveCount();
			negative += day.getNegativeCount();
		}
		((TextView) convertView.findViewById(R.id.ana_list_item_name)).setText(data.getTaskName());
		((TextView) convertView.findViewById(R.id.ana_list_item_count)).setText(
				parent.getContext().getString(R.string.ana_list_item_count, positive, negative));
		return convertView;
	}
}
