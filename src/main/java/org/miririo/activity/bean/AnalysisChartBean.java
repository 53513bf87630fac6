/*
 * Parsed payload of the statistics for several tasks, one AnalysisChartData per task.
 */
package org.miririo.activity.bean;

import java.util.List;

/**
 * 统计图：每个任务一组
 */
public class AnalysisChartBean {

	private List<AnalysisChartData> data;

	public List<AnalysisChartData> getData() {
		return data;
	}
}
