/*
 * Serializable task category with an int id and a name, both read-only through getters.
 */
package org.miririo.activity.bean;

import java.io.Serializable;

/**
 * 任务分类（TaskCatLogs 的元素）
 */
public class UserCatLog implements Serializable {

	private int id;

	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
