/*
 * Read-only payload of a pushed article's detail: title, publish date, source and original source
 * names, body, image URL list, link and author, plus int hash, search type and source id.
 */
package org.miririo.activity.bean;

import java.util.List;

/**
 * 推送文章详情
 */
public class PushMessageContentData {

	private String title;

	private String publishdate;

	private String sourceName;

	private String content;

	private List<String> imgurls;

	private String url;

	private String author;

	private int hashCode;

	private int searchType;

	private int sourceID;

	private String orgSourceName;

	public String getTitle() {
		return title;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getContent() {
		return content;
	}

	public List<String> getImgurls() {
		return imgurls;
	}

	public String getUrl() {
		return url;
	}

	public String getAuthor() {
		return author;
	}

	/**
	 * This is only a getter for the int field; Object.hashCode() is not overridden, so equality
	 * and hashing of this bean stay identity-based.
	 */
	public int getHashCode() {
		return hashCode;
	}

	public int getSearchType() {
		return searchType;
	}

	public int getSourceID() {
		return sourceID;
	}

	public String getOrgSourceName() {
		return orgSourceName;
	}
}
