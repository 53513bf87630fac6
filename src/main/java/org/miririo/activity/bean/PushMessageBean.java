/*
 * Wraps the push message detail reply; getData() returns its PushMessageData list.
 */
package org.miririo.activity.bean;

import java.util.List;

/**
 * 推送消息明细返回
 */
public class PushMessageBean {

	private List<PushMessageData> data;

	public List<PushMessageData> getData() {
		return data;
	}
}
