package org.miririo.activity.messageclient;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.miririo.activity.util.Logger;

/**
 * 推送连接的服务，由ServiceManager启动和停止。
 */
public class NotificationService extends Service {
    private static final String TAG = "NotificationService";

    private String username;

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart brings no intent; the user is then read from the preferences again.
        if (intent != null) {
            username = intent.getStringExtra(ServiceManager.XMPP_USERNAME);
        } else {
            username = getSharedPreferences(ServiceManager.SHARED_PREFERENCE_NAME, MODE_PRIVATE)
                    .getString(ServiceManager.XMPP_USERNAME, "");
        }
        connect();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    /**
     * MINIMAL BODY - the push transport is not written yet (a later issue). It will connect as
     * `username` and, per received push, insert PushMessageID{messageid, title, state "0"} (polled
     * by RequestDetailPushService) and send the heartbeat broadcast to HeartActionBroadCast.
     * Until then nothing is received and no message is made up.
     */
    private void connect() {
        Logger.i(TAG, "push transport not connected (not implemented yet), user=" + username);
    }

    /**
     * MINIMAL BODY - closes the connection of connect() once there is one.
     */
    private void disconnect() {
        Logger.i(TAG, "push transport stopped, user=" + username);
    }
}
