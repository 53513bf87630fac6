/*
 * Reply envelope whose ReportDateListData payload is reached through getData().
 */
package org.miririo.activity.bean;

/**
 * 简报日期列表返回
 */
public class ReportDateListBean {

	private ReportDateListData data;

	public ReportDateListData getData() {
		return data;
	}
}
