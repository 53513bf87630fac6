/*
 * Reply envelope whose SimpleReportContentBean payload is reached through getData().
 */
package org.miririo.activity.bean;

/**
 * 简报/处置详情返回（检索类型 0、3、7 及处置详情）
 */
public class SimpleReportContentData {

	private SimpleReportContentBean data;

	public SimpleReportContentBean getData() {
		return data;
	}
}
