/*
 * Read-only payload of an article detail reply, read through getters only: title, source name,
 * original source name, publish date, image URL list, body with highlight markup, link, author,
 * int source id and search type. It has none of the list-only counters, such as sentiment or
 * numofsameContent.
 */
package org.miririo.activity.bean;

import java.util.List;

/**
 * 文章详情
 */
public class SearchDetailParamData {

	private String title;

	private String sourceName;

	private String publishdate;

	private List<String> imgurls;

	/**
	 * HTML，高亮为 span class="highlight"
	 */
	private String content;

	private String url;

	private String author;

	private int sourceID;

	private String orgSourceName;

	private int searchType;

	public String getTitle() {
		return title;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public List<String> getImgurls() {
		return imgurls;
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

	public int getSourceID() {
		return sourceID;
	}

	public String getOrgSourceName() {
		return orgSourceName;
	}

	public int getSearchType() {
		return searchType;
	}
}
