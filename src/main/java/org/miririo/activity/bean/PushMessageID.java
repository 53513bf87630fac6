package org.miririo.activity.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A received push waiting for its details. ORMLite maps this class to the table
 * MIRIRIO_PUSH_MESSAGE_ID; rows are built through the implicit no-arg constructor.
 */
@DatabaseTable(tableName = "MIRIRIO_PUSH_MESSAGE_ID")
public class PushMessageID {

	/**
	 * The database assigns _id on insert.
	 */
	@DatabaseField(generatedId = true)
	private int _id;

	@DatabaseField
	private String messageid;

	@DatabaseField
	private String title;

	/**
	 * "0" 待请求，"1" 请求中，"2" 已完成
	 */
	@DatabaseField(defaultValue = "0")
	private String state;

	public int get_id() {
		return _id;
	}

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
