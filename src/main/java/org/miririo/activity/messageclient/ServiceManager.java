/*
 * Keeps push settings in a private preferences file and starts or stops NotificationService.
 * startService reads the bound user, an empty string when none was saved, and passes it as an
 * intent extra. The service falls back to the same file when it is restarted without an intent.
 * setNotificationIcon saves the icon that Notifier reads.
 */
package org.miririo.activity.messageclient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.miririo.activity.util.Logger;

/**
 * 推送客户端的入口：启动/停止NotificationService。
 * 推送的用户是设置界面绑定的号码（SharedPreferences "miririo_androidpn" 的 XMPP_USERNAME）。
 */
public class ServiceManager {
    private static final String TAG = "ServiceManager";

    /** Same file and key as SettingFragment writes. */
    public static final String SHARED_PREFERENCE_NAME = "miririo_androidpn";
    public static final String XMPP_USERNAME = "XMPP_USERNAME";
    /** The small icon Notifier shows; kept in the same file so the service process reads it too. */
    public static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";

    private Context context;
    private SharedPreferences sharedPrefs;

    public ServiceManager(Context context) {
        this.context = context;
        sharedPrefs = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void setNotificationIcon(int iconId) {
        // commit writes synchronously, so the value is stored before the method returns.
        sharedPrefs.edit().putInt(NOTIFICATION_ICON, iconId).commit();
    }

    public void startService() {
        String username = sharedPrefs.getString(XMPP_USERNAME, "");
        Logger.i(TAG, "startService user=" + username);
        Intent intent = new Intent(context, NotificationService.class);
        // The service connects nothing when this is empty.
        intent.putExtra(XMPP_USERNAME, username);
        context.startService(intent);
    }

    public void stopService() {
        Logger.i(TAG, "stopService");
        context.stopService(new Intent(context, NotificationService.class));
    }
}
