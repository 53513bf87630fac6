/*
 * Latest-version record: a numeric version, a download url and an app name, all read-only.
 */
package org.miririo.activity.bean;

/**
 * 服务器上的最新版本
 */
public class AppVersion {

	private int version;

	private String url;

	private String appname;

	public int getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public String getAppname() {
		return appname;
	}
}
