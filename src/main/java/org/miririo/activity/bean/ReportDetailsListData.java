/*
 * Briefing entry list: an int realcount from the reply, plus the ReportDetailsListRows entries it
 * carries.
 */
package org.miririo.activity.bean;

import java.util.List;

/**
 * 简报条目列表
 */
public class ReportDetailsListData {

	private int realcount;

	private List<ReportDetailsListRows> rows;

	public int getRealcount() {
		return realcount;
	}

	public List<ReportDetailsListRows> getRows() {
		return rows;
	}
}
