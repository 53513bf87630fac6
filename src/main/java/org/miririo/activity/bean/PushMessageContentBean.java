/*
 * Reply envelope whose PushMessageContentData payload is reached through getData().
 */
package org.miririo.activity.bean;

/**
 * 推送文章详情返回
 */
public class PushMessageContentBean {

	private PushMessageContentData data;

	public PushMessageContentData getData() {
		return data;
	}
}
