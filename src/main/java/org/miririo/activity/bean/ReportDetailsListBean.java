/*
 * Reply envelope whose ReportDetailsListData payload is reached through getData().
 */
package org.miririo.activity.bean;

/**
 * 简报条目列表返回
 */
public class ReportDetailsListBean {

	private ReportDetailsListData data;

	public ReportDetailsListData getData() {
		return data;
	}
}
