/*
 * Wraps the task list reply; getData() returns the TaskDesc entries as an ArrayList.
 */
package org.miririo.activity.bean;

import java.util.ArrayList;

/**
 * 任务列表
 */
public class Task {

	private ArrayList<TaskDesc> data;

	public ArrayList<TaskDesc> getData() {
		return data;
	}
}
