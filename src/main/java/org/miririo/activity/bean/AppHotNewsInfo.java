/*
 * Serializable headline item for the recommendation carousel, so it can be passed in an Intent
 * extra. Its fields have getters only.
 */
package org.miririo.activity.bean;

import java.io.Serializable;

/**
 * 舆情头条（推荐页轮播图）
 */
public class AppHotNewsInfo implements Serializable {

	/**
	 * The search type number exactly as sent. It is not mapped to anything here.
	 */
	private int searchtype;

	private String url;

	private int hashCode;

	private String title;

	private String summary;

	/**
	 * 轮播图片地址
	 */
	private String imageUrl;

	public int getSearchtype() {
		return searchtype;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * A stored value only; Object.hashCode is not overridden.
	 */
	public int getHashCode() {
		return hashCode;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
