/*
 * The days of counts for one task, each an AnalysisChartDataList with positive and negative
 * totals.
 */
package org.miririo.activity.bean;

import java.util.List;

/**
 * 单个任务的逐日统计
 */
public class AnalysisChartByTaskData {

	private List<AnalysisChartDataList> list;

	public List<AnalysisChartDataList> getList() {
		return list;
	}
}
