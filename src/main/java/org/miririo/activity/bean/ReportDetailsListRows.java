/*
 * One briefing entry: id, title, link, source name, dateTime string and an int searchType, which
 * matches the type numbers given in the detail reply beans' comments.
 */
package org.miririo.activity.bean;

/**
 * 简报条目
 */
public class ReportDetailsListRows {

	private int id;

	private int searchType;

	private String title;

	private String url;

	private String sourceName;

	private String dateTime;

	public int getId() {
		return id;
	}

	public int getSearchType() {
		return searchType;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getDateTime() {
		return dateTime;
	}
}
