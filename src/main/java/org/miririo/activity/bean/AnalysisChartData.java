/*
 * Statistics for one task. AnalysisChartListAdapter sums its daily list into the row's positive
 * and negative totals.
 */
package org.miririo.activity.bean;

import java.util.List;

/**
 * 一个任务的逐日统计
 */
public class AnalysisChartData {

	/**
	 * Server id of the task. The list rows show the name, not this id.
	 */
	private int taskId;

	/**
	 * 任务名称（列表行显示）
	 */
	private String taskName;

	/**
	 * 每天一项
	 */
	private List<AnalysisChartDataList> list;

	public int getTaskId() {
		return taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public List<AnalysisChartDataList> getList() {
		return list;
	}
}
