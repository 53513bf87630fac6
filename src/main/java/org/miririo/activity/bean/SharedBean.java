/*
 * Serializable, mutable holder for what to share: title, text, image URL and link, each set and
 * read through plain accessors. Being Serializable lets it travel as an Intent or Bundle extra.
 */
package org.miririo.activity.bean;

import java.io.Serializable;

/**
 * 分享内容，交给 SharedActivity
 */
public class SharedBean implements Serializable {

	private String title;

	private String text;

	private String imageUrl;

	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
