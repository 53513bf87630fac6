package org.miririo.activity.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 一期简报。Also the ORMLite table of briefings already opened; id is the server's id, not
 * generated. Rows are built through the implicit no-arg constructor.
 */
@DatabaseTable(tableName = "MIRIRIO_REPORT_DATE")
public class ReportDateListRows {

	@DatabaseField(id = true)
	private int id;

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	@DatabaseField
	private String createTime;

	@DatabaseField
	private String fileName;

	public int getId() {
		return id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getFileName() {
		return fileName;
	}
}
