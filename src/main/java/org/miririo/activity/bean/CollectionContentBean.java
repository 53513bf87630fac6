/*
 * Read-only detail of one favorite article: title, date, source, author, body text, image
 * addresses and the original link.
 */
package org.miririo.activity.bean;

import java.util.List;

/**
 * 收藏文章详情
 */
public class CollectionContentBean {

	private String title;

	/**
	 * The date is kept as the server's text and is not parsed.
	 */
	private String publishdate;

	private String sourceName;

	private String content;

	private List<String> imgurls;

	private String url;

	private String author;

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
}
