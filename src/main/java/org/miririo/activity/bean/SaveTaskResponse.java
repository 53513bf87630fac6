/*
 * Save-task reply: data holds the outcome flag, and message carries the accompanying text.
 */
package org.miririo.activity.bean;

/**
 * 保存任务返回：data 为 false 时保存失败
 */
public class SaveTaskResponse {

	private boolean data;

	private String message;

	public boolean isData() {
		return data;
	}

	public String getMessage() {
		return message;
	}
}
