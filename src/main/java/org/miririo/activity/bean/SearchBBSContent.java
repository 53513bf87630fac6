/*
 * Forum search hit. It adds title, body, a String hashCode, an int source id and author to the
 * shared SearchBean fields, and it is Serializable through its parent.
 */
package org.miririo.activity.bean;

/**
 * 论坛搜索结果
 */
public class SearchBBSContent extends SearchBean {

	private String title;

	private String content;

	private String hashCode;

	private int sourceID;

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

	public String getAuthor() {
		return author;
	}
}
