/*
 * Serializable holder for a collected article's title, body, source name and publish date, all
 * plain Strings. Unlike the reply beans it has setters, so code can build it field by field and
 * then store or pass it in serialized form.
 */
package org.miririo.activity.bean;

import java.io.Serializable;

/**
 * 收藏内容详情页显示的内容
 */
public class PublicNewsContentBean implements Serializable {

	private String title;

	private String content;

	private String sourceName;

	private String publishdate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}
}
