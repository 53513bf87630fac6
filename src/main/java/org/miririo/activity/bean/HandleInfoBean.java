/*
 * Serializable record of one handled item, so it can travel in an Intent extra. It holds the
 * title, source, times, task and type numbers, grade, the handling text and the people involved.
 */
package org.miririo.activity.bean;

import java.io.Serializable;

/**
 * 一条舆情处置
 */
public class HandleInfoBean implements Serializable {

	/**
	 * 可含 span class="highlight"
	 */
	private String title;

	private String sourceName;

	/**
	 * Times are kept as the server's strings and are not parsed.
	 */
	private String createTime;

	/**
	 * The search type number exactly as sent. It is not mapped to anything here.
	 */
	private int searchType;

	private int taskid;

	private String url;

	private String startTime;

	private int newsType;

	/**
	 * 0 严重，1 紧急，2 重要，其他 一般
	 */
	private int grade;

	private String leader;

	private String handleInfo;

	private String handler;

	public String getTitle() {
		return title;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getSearchType() {
		return searchType;
	}

	public int getTaskid() {
		return taskid;
	}

	public String getUrl() {
		return url;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getNewsType() {
		return newsType;
	}

	public int getGrade() {
		return grade;
	}

	public String getLeader() {
		return leader;
	}

	public String getHandleInfo() {
		return handleInfo;
	}

	public String getHandler() {
		return handler;
	}
}
