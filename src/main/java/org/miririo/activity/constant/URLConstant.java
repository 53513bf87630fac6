/*
 * Builds server URLs from the server address saved in the "system_set" preferences, falling back
 * to DEFAULT_SERVER_URL. FINDPASSWORDURL is computed when the class loads and is recomputed only
 * by setServerUrl. The getter methods read the setting again on every call.
 */
package org.miririo.activity.constant;

import android.content.Context;

import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;

/**
 * 功能描述:服务器地址
 * 服务器地址为应用设置("system_set" 中的 SERVER_URL), 未设置时用默认地址
 */
public class URLConstant {

	public static final String DEFAULT_SERVER_URL = "http://localhost:8080";

	// 找回密码地址
	public static String FINDPASSWORDURL;

	static {
		// Runs once at class load. If App.getInstance() is still null then, getServerUrl returns
		// the default address.
		FINDPASSWORDURL = getServerUrl(App.getInstance()) + "/opinion/findPassword";
	}

	/**
	 * 读取设置中的服务器地址, 为空(或没有Context)时返回默认地址
	 */
	private static String getServerUrl(Context context) {
		if (context == null) {
			return DEFAULT_SERVER_URL;
		}
		String url = (String) SharePreferenceUtil.getAttributeByKey(context, "system_set", KeyConstant.SERVER_URL, SharePreferenceUtil.TYPE_STRING);
		if (CheckUtil.IsEmpty(url)) {
			return DEFAULT_SERVER_URL;
		}
		return url;
	}

	/**
	 * 修改服务器地址设置, 找回密码地址随之更新
	 */
	public static void setServerUrl(Context context, String url) {
		SharePreferenceUtil.saveOrUpdateAttribute(context, "system_set", KeyConstant.SERVER_URL, url);
		// The value is read back through getServerUrl, so a blank saved address yields the
		// default-based URL.
		FINDPASSWORDURL = getServerUrl(context) + "/opinion/findPassword";
	}

	/**
	 * 所有业务请求的地址
	 */
	public static String getLoginUrl(Context context) {
		return getServerUrl(context) + "/opinion/app";
	}

	/**
	 * 云登录地址
	 */
	public static String getYunLoginUrl() {
		return getServerUrl(App.getInstance()) + "/opinion/yunLogin";
	}
}
