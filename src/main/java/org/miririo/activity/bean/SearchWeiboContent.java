/*
 * Microblog search hit that adds body, author, a String hashCode and an int source id to the
 * shared SearchBean fields.
 */
package org.miririo.activity.bean;

/**
 * 微博搜索结果（无标题）
 */
public class SearchWeiboContent extends SearchBean {

	private String content;

	private String author;

	private String hashCode;

	private int sourceID;

	public String getContent() {
		return content;
	}

	public String getAuthor() {
		return author;
	}

	public String getHashCode() {
		return hashCode;
	}

	public int getSourceID() {
		return sourceID;
	}
}
