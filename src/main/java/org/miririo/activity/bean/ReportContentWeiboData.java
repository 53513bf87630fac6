/*
 * Read-only microblog detail with publish date, source name, body text, link and author, each a
 * String with only a getter.
 */
package org.miririo.activity.bean;

/**
 * 简报微博详情（无标题、无图片）
 */
public class ReportContentWeiboData {

	private String publishdate;

	private String sourceName;

	private String content;

	private String url;

	private String author;

	public String getPublishdate() {
		return publishdate;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public String getAuthor() {
		return author;
	}
}
