/*
 * Holds the same fields as ClipBoxItemBean with plain getters and setters, but is Serializable so
 * that an instance can be written out and read back whole.
 */
package org.miririo.activity.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or renaming fields changes it and makes earlier serialized instances fail to
 * deserialize.
 */
public class ClipClipItemBean implements Serializable {

	public ClipClipItemBean() {
		super();
	}
	
	/**
	 * id
	 */
	private int id;
	/**
	 * 标题
	 */
	private String title;
	
	private String publishDate;
	
	private String Url;
	
	private String sourceName;
	
	private int docType;
	
	/**
	 * A stored value only; Object.hashCode and equals are not overridden, so instances still
	 * compare by identity.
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
