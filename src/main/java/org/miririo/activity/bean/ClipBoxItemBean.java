/*
 * Carries one clip-box entry's title, URL, source, dates, type, ordering and counts as a mutable
 * data object with plain getters and setters and no validation. Unlike ClipClipItemBean, it is not
 * Serializable.
 */
package org.miririo.activity.bean;

public class ClipBoxItemBean {
	/**
	 * id
	 */
	private int id;
	/**
	 * 标题
	 */
	private String title;
	
	private String publishDate;
	
	/**
	 * The field is named Url with a capital letter, so setUrl assigns it without needing this.
	 */
	private String Url;
	
	private String sourceName;
	
	private int docType;
	
	/**
	 * An ordinary stored value. It neither overrides nor feeds Object.hashCode, and equals is not
	 * overridden, so instances compare and hash by identity.
	 */
	private int hashCode;
	
	private int sort;
	
	private int sameCount;
	
	private String endTime;
	
	private int sourceId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getDocType() {
		return docType;
	}

	public void setDocType(int docType) {
		this.docType = docType;
	}
	public int getHashCode() {
		return hashCode;
	}

	public void setHashCode(int hashCode) {
		this.hashCode = hashCode;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}


	public int getSameCount() {
		return sameCount;
	}

	public void setSameCount(int sameCount) {
		this.sameCount = sameCount;
	}

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}
}
