/*
 * Briefing issue list: an int realcount from the reply, plus the ReportDateListRows entries it
 * carries.
 */
package org.miririo.activity.bean;

import java.util.List;

/**
 * 简报日期列表
 */
public class ReportDateListData {

	private int realcount;

	private List<ReportDateListRows> rows;

	public int getRealcount() {
		return realcount;
	}

	public List<ReportDateListRows> getRows() {
		return rows;
	}
}
