/*
 * Mutable request holding every form value for adding an item to a collection. It carries the
 * method name, plus token and user id for the caller. It also holds catalog, task, document and
 * box type numbers, and the item's title, link, source id and names, publish date, same-content
 * count, summary, channel and author. Callers fill it with setters before it is posted.
 */
package org.miririo.activity.bean.request;

/**
 * 添加收藏的请求（method clipAddItem）。Posted field by field: every declared field is a form field,
 * read through its get<Field>() getter, so declare nothing else here.
 */
public class AddClipItemRequest {

	/**
	 * method names the server action. Unlike in AddDisposeRequest it has no default, so it stays
	 * null until setMethod is called.
	 */
	private String method;

	private String token;

	/**
	 * userid is an Integer, unlike the other numeric fields, so getUserid() returns null until it
	 * is set rather than 0.
	 */
	private Integer userid;

	/**
	 * The int fields default to 0, so an unset catalog, task, type, source id or count is read by
	 * its getter as 0.
	 */
	private int catalogid;

	private String url;

	private int taskid;

	private int doctype;

	private int boxtype;

	private String title;

	private int sourceid;

	private String sourcename;

	private String publishdate;

	private int samecount;

	private String summary;

	private String truesourcename;

	private String channel;

	private String author;

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public int getCatalogid() {
		return catalogid;
	}

	public void setCatalogid(int catalogid) {
		this.catalogid = catalogid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getTaskid() {
		return taskid;
	}

	public void setTaskid(int taskid) {
		this.taskid = taskid;
	}

	public int getDoctype() {
		return doctype;
	}

	public void setDoctype(int doctype) {
		this.doctype = doctype;
	}

	public int getBoxtype() {
		return boxtype;
	}

	public void setBoxtype(int boxtype) {
		this.boxtype = boxtype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getSourceid() {
		return sourceid;
	}

	public void setSourceid(int sourceid) {
		this.sourceid = sourceid;
	}

	public String getSourcename() {
		return sourcename;
	}

	public void setSourcename(String sourcename) {
		this.sourcename = sourcename;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

	public int getSamecount() {
		return samecount;
	}

	public void setSamecount(int samecount) {
		this.samecount = samecount;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTruesourcename() {
		return truesourcename;
	}

	public void setTruesourcename(String truesourcename) {
		this.truesourcename = truesourcename;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
