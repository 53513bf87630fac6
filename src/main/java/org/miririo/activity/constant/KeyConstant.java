package org.miririo.activity.constant;

/**
 * 功能描述:SharedPreferences 的文件名与键名
 * 用户信息存于 STAFF_INFOR 文件, 其余设置存于 "system_set" 文件
 */
public class KeyConstant {

	// 用户信息文件名
	public static final String STAFF_INFOR = "staff_infor";
	// 登录名(STAFF_INFOR, String)
	public static final String LOGINNAME = "LOGINNAME";
	// 密码(STAFF_INFOR, String)
	public static final String PASSWORD = "PASSWORD";
	// 是否首次使用(STAFF_INFOR, Boolean)
	public static final String ISFIRSTUSE = "ISFIRSTUSE";

	// 以下均存于 "system_set"
	// 服务器地址(String), 为空时用 URLConstant 的默认地址
	public static final String SERVER_URL = "SERVER_URL";
	// 鉴权字符串(String)
	public static final String TOKEN = "TOKEN";
	// 用户ID(Integer)
	public static final String USERID = "USERID";
	// 推送服务, "1" 为关闭(String)
	public static final String PUSHSERVICE = "PUSHSERVICE";
	// 重启标识(Boolean)
	public static final String RESTART = "RESTART";
	// 是否显示图片(Boolean)
	public static final String ISPICTURE = "ISPICTURE";
	// 是否缓存(Boolean)
	public static final String ISMEMORY = "ISMEMORY";
	// 正文字号(Integer)
	public static final String TEXTSIZE = "TEXTSIZE";
	// 模块权限(Boolean)
	public static final String ISSHOWSEARCHMODULE = "ISSHOWSEARCHMODULE";
	public static final String ISSHOWRECOMMENDMODULE = "ISSHOWRECOMMENDMODULE";
	public static final String ISSHOWCOLLECTIONMODULE = "ISSHOWCOLLECTIONMODULE";
	// 当前选中的页(Integer)
	public static final String OPINIONVIEWPAGERCURRENTSELECTED = "OPINIONVIEWPAGERCURRENTSELECTED";
	public static final String CHARTBYTASKPAGERCURRENTSELECTED = "CHARTBYTASKPAGERCURRENTSELECTED";
}
