/*
 * Thin wrappers over android.util.Log; calls without a tag use "miririo". um logs the message as
 * an error and also sends it to the analytics agent as an error report.
 */
package org.miririo.activity.util;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * 功能描述:日志
 */
public class Logger {

	private static final String TAG = "miririo";

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	/**
	 * 把错误信息报告给统计平台
	 */
	public static void um(Context context, String msg) {
		Log.e(TAG, msg);
		// Needs a Context because the analytics agent's reportError takes one along with the text.
		MobclickAgent.reportError(context, msg);
	}
}
