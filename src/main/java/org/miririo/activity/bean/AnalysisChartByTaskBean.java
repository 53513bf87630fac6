/*
 * Wrapper for one task's statistics. data is a list, and only its first entry is read.
 */
package org.miririo.activity.bean;

import java.util.List;

/**
 * 单个任务的统计（只用第一项）
 */
public class AnalysisChartByTaskBean {

	private List<AnalysisChartByTaskData> data;

	public List<AnalysisChartByTaskData> getData() {
		return data;
	}
}
