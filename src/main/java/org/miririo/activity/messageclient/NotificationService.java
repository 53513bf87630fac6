package org.miririo.activity.messageclient;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import framework.bean.HttpResult;
import framework.util.FrameOkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpStatus;

import org.miririo.activity.bean.PushMessageID;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.dao.PushMessageIDDao;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;
import org.miririo.activity.util.Logger;
import org.miririo.activity.util.SharePreferenceUtil;

/**
 * 推送连接的服务，由ServiceManager启动和停止。
 */
public class NotificationService extends Service {
    private static final String TAG = "NotificationService";

    /** 轮询推送服务器的间隔 */
    private static final long POLL_INTERVAL = 3 * 1000;

    private String username;
    private volatile Thread connection;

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
     * Connects as `username`: the push server (the app's server address, method pushPoll) is polled every
     * POLL_INTERVAL and each message it hands over is recorded as PushMessageID{messageid, title, state "0"},
     * which RequestDetailPushService picks up. A new start replaces the connection; no bound user, no connection.
     */
    private void connect() {
        disconnect();
        if (CheckUtil.IsEmpty(username)) {
            Logger.i(TAG, "no bound user, push not connected");
            return;
        }
        final String user = username;
        connection = new Thread("push-" + user) {
            @Override
            public void run() {
                PushMessageIDDao dao = new PushMessageIDDao();
                while (connection == this) {
                    for (PushMessageID message : poll(user)) {
                        dao.insert(message);
                    }
                    try {
                        sleep(POLL_INTERVAL);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        connection.setDaemon(true);
        connection.start();
    }

    /**
     * The messages the push server holds for the user; none when it cannot be reached.
     */
    private List<PushMessageID> poll(String user) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("method", "pushPoll");
        params.put("token", SharePreferenceUtil.getAttributeByKey(this, "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING));
        params.put("username", user);
        HttpResult result = FrameOkUtils.getHttpUtils().post(URLConstant.getLoginUrl(this), params, null, 1);
        Polled polled = result.getCode() == HttpStatus.SC_OK ? JsonUtil.parseJson(result.getResult(), Polled.class) : null;
        if (polled == null || polled.data == null) {
            return new ArrayList<PushMessageID>();
        }
        for (PushMessageID message : polled.data) {
            message.setState("0");
        }
        return polled.data;
    }

    private void disconnect() {
        Logger.i(TAG, "push disconnected, user=" + username);
        Thread old = connection;
        connection = null;
        if (old != null) {
            old.interrupt();
        }
    }

    /** The push server's reply to pushPoll. */
    private static class Polled {
        List<PushMessageID> data;
    }
}
