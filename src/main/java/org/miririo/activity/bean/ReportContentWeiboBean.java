/*
 * Reply envelope whose ReportContentWeiboData payload is reached through getData().
 */
package org.miririo.activity.bean;

/**
 * 简报微博详情返回（检索类型 2、4、5）
 */
public class ReportContentWeiboBean {

	private ReportContentWeiboData data;

	public ReportContentWeiboData getData() {
		return data;
	}
}
