/*
 * Holds one news item's title, summary, sentiment, source, author, links, counts and related IDs
 * as a Serializable mutable bean with plain accessors and no validation.
 */
package org.miririo.activity.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so one is derived from the class structure; changing any field
 * below makes earlier serialized News objects fail to deserialize.
 */
public class News implements Serializable {

	private String title;

	private String summary;

	/**
	 * 正</br> 负</br> 未知
	 */
	private int positive;

	private int searchType;

	private String orgSourceName;
	private int sourceID;
	private String publishdate;

	private String sourceName;
	private String author;
	private String contentId;
	private String imageUrl;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getPositive() {
		return positive;
	}

	public void setPositive(int positive) {
		this.positive = positive;
	}

	/**
	 * Some fields are declared beside their accessors instead of at the top; each one is still an
	 * ordinary instance field that is serialized with the rest.
	 */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public String getOrgSourceName() {
		return orgSourceName;
	}

	public void setOrgSourceName(String orgSourceName) {
		this.orgSourceName = orgSourceName;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
	private int rssState;

	public int getRssState() {
		return rssState;
	}

	public void setRssState(int rssState) {
		this.rssState = rssState;
	}
	

	public int getSourceID() {
		return sourceID;
	}

	public void setSourceID(int sourceID) {
		this.sourceID = sourceID;
	}
	private int sameCount;
	

	public int getSameCount() {
		return sameCount;
	}

	public void setSameCount(int sameCount) {
		this.sameCount = sameCount;
	}
	

	private String channel;
	
	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
	
	/**
	 * A stored number only; it does not override Object.hashCode, and equals is not overridden
	 * either, so News objects compare by identity.
	 */
	private int hashCode;
	
	public int getHashCode() {
		return hashCode;
	}

	public void setHashCode(int hashCode) {
		this.hashCode = hashCode;
	}
	
	private int taskID;
	
	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}
	

}
