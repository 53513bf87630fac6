/*
 * Reads connectivity from ConnectivityManager's active network and shows at most one dialog that
 * offers the system wireless settings. The dialog is kept in a static field, so calls while it is
 * showing are ignored. dissmissDialog closes it and clears the field so the next call builds a
 * fresh one.
 */
package org.miririo.activity.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * 功能描述:网络状态
 */
public class NetStatusUtil {

	// 网络设置对话框, 界面销毁时由 dissmissDialog 关闭
	private static AlertDialog dialog;

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager is treated the same as having no active network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 是否已连接网络
	 */
	public static boolean isNetValid(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Connected means the link can carry data now, while available only means a connection is
		// possible. With no active network both checks return false.
		return info != null && info.isConnected();
	}

	/**
	 * 是否有可用的网络
	 */
	public static boolean isOpenNetwork(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isAvailable();
	}

	/**
	 * 无网络时提示用户打开系统网络设置
	 */
	public static void setUpNetWork(final Context context) {
		// Stops several failed requests in a row from stacking dialogs on top of each other.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new AlertDialog.Builder(context)
				.setTitle("网络提示")
				.setMessage("网络不可用，是否进行设置？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						// Starts the settings screen from the same context the dialog was built
						// with.
						context.startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.create();
		dialog.show();
	}

	public static void dissmissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Clearing the field lets the next setUpNetWork build a dialog tied to the current
			// screen.
			dialog = null;
		}
	}
}
