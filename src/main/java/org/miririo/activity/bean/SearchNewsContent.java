/*
 * News search hit. On top of the shared SearchBean fields it adds title, body, a String hashCode,
 * an int source id, the original source name and author, each exposed only through a getter.
 */
package org.miririo.activity.bean;

/**
 * 新闻搜索结果
 */
public class SearchNewsContent extends SearchBean {

	private String title;

	private String content;

	private String hashCode;

	private int sourceID;

	private String orgSourceName;

	private String author;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getHashCode() {
		return hashCode;
	}

	public int getSourceID() {
		return sourceID;
	}

	public String getOrgSourceName() {
		return orgSourceName;
	}

	public String getAuthor() {
		return author;
	}
}
