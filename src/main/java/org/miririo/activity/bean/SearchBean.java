/*
 * Abstract, Serializable base of the news, forum and microblog search hits, holding the fields
 * they share: type, sentiment flag, image URL list, publish date, source name, count of
 * same-content items and link. Each subclass adds its own body, author and source fields.
 */
package org.miririo.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果的公共部分；searchType 0 新闻，1 论坛，2 微博
 */
public abstract class SearchBean implements Serializable {

	private int searchType;

	/**
	 * 1 为负面
	 */
	private int sentiment;

	private List<String> imgurl;

	private String publishdate;

	private String sourceName;

	private int numofsameContent;

	private String url;

	public int getSearchType() {
		return searchType;
	}

	public int getSentiment() {
		return sentiment;
	}

	public List<String> getImgurl() {
		return imgurl;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public String getSourceName() {
		return sourceName;
	}

	public int getNumofsameContent() {
		return numofsameContent;
	}

	public String getUrl() {
		return url;
	}
}
