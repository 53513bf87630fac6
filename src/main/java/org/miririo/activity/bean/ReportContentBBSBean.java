/*
 * Reply envelope whose only member, getData(), returns the ReportContentBBSData payload.
 */
package org.miririo.activity.bean;

/**
 * 简报论坛详情返回（检索类型 1）
 */
public class ReportContentBBSBean {

	private ReportContentBBSData data;

	public ReportContentBBSData getData() {
		return data;
	}
}
