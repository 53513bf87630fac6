package org.miririo.activity.bean;

/**
 * 简报详情返回（检索类型 6）：data 为 HTML 正文
 */
public class ReportContentBean {

	private String data;

	public String getData() {
		return data;
	}
}
