package org.miririo.activity.constant;

/**
 * 功能描述:系统开关与常量
 */
public class SystemConstant {

	// 成功回调时是否打印日志
	public static boolean onSuccessDebug = false;
	// 失败回调时是否打印日志
	public static boolean onErrorDebug = false;
	// 是否显示调试Toast
	public static boolean showDebugToast = false;
	// 每页条数
	public static int pageSize = 10;
}
