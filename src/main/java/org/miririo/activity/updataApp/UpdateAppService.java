/*
 * Gives stateless helpers for app updates. checkNet classifies the active connection.
 * getAppVersion posts method getAppVersion with the saved token to the server address and unwraps
 * the data field of the JSON reply. getVersionCode and getVersionName read the installed package.
 * Failures become null, 0 or an empty string.
 */
package org.miririo.activity.updataApp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import framework.bean.HttpResult;
import framework.util.FrameOkUtils;

import java.util.HashMap;

import org.apache.http.HttpStatus;

import org.miririo.activity.bean.AppVersion;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.JsonUtil;
import org.miririo.activity.util.SharePreferenceUtil;

/**
 * 版本检查：网络状态、服务器上的最新版本、本机的版本号。
 */
public class UpdateAppService {

    /**
     * 网络状态：0 无网络，1 wifi，2 其他网络
     */
    public int checkNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager or no active network counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Mobile and every other connected non-wifi type give 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * 取服务器上的最新版本（阻塞，在工作线程调用）；失败时返回null
     */
    public AppVersion getAppVersion(Context context) {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("method", "getAppVersion");
            params.put("token", SharePreferenceUtil.getAttributeByKey(context, "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING));
            HttpResult result = FrameOkUtils.getHttpUtils().post(URLConstant.getLoginUrl(context), params, null, 1);
            // A missing result or any status other than 200 counts as failure.
            if (result == null || result.getCode() != HttpStatus.SC_OK) {
                return null;
            }
            AppVersionReply reply = JsonUtil.parseJson(result.getResult(), AppVersionReply.class);
            // A reply that does not parse, or has no data field, gives null.
            return reply == null ? null : reply.data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 is returned when the package lookup fails.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty name is returned when the package lookup fails.
            return "";
        }
    }

    /** The reply {"data":{"version":..,"url":..,"appname":..}}. */
    private static class AppVersionReply {
        AppVersion data;
    }
}
