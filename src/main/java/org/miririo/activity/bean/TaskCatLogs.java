/*
 * Wraps a list of UserCatLog entries as one Serializable object; data stays null until setData
 * runs, and getData returns the stored list itself.
 */
package org.miririo.activity.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskCatLogs implements Serializable {

	private ArrayList<UserCatLog> data;

	public ArrayList<UserCatLog> getData() {
		return data;
	}

	public void setData(ArrayList<UserCatLog> data) {
		this.data = data;
	}
}
