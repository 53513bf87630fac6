/*
 * Wrapper for one task's counts split by source, one AnalysisChartSourceByTaskData per source.
 */
package org.miririo.activity.bean;

import java.util.List;

/**
 * 单个任务按来源的统计
 */
public class AnalysisChartSourceByTaskBean {

	private List<AnalysisChartSourceByTaskData> data;

	public List<AnalysisChartSourceByTaskData> getData() {
		return data;
	}
}
