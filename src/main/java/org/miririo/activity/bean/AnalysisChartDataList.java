/*
 * Read-only holder of one day's counts, which AnalysisChartListAdapter sums per task.
 */
package org.miririo.activity.bean;

/**
 * 一天的正面/负面条数
 */
public class AnalysisChartDataList {

	private int positiveCount;

	private int negativeCount;

	public int getPositiveCount() {
		return positiveCount;
	}

	public int getNegativeCount() {
		return negativeCount;
	}
}
