/*
 * The name of one source and the number of items counted for it in a task's statistics.
 */
package org.miririo.activity.bean;

/**
 * 一个来源的条数
 */
public class AnalysisChartSourceByTaskData {

	private String sourceName;

	private int totalCount;

	public String getSourceName() {
		return sourceName;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
