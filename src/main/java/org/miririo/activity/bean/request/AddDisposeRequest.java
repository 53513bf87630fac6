/*
 * Form values for a disposal request: repost type, source name, title, token, link and user id,
 * each settable, plus a fixed method name.
 */
package org.miririo.activity.bean.request;

/**
 * 添加舆情处置的请求。Posted field by field like AddClipItemRequest; method is fixed here because
 * no caller sets it.
 */
public class AddDisposeRequest {

	/**
	 * There is no setter for method, so every instance carries this same action name.
	 */
	private String method = "addHandle";

	private int repostType;

	private String sourceName;

	private String title;

	private String token;

	private String url;

	/**
	 * userid is an Integer and stays null until set, while the int repostType defaults to 0.
	 */
	private Integer userid;

	public String getMethod() {
		return method;
	}

	public int getRepostType() {
		return repostType;
	}

	public void setRepostType(int repostType) {
		this.repostType = repostType;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}
}
