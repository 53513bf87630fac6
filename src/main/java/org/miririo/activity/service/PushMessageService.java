/*
 * Unbound service that keeps the push client and the detail worker running. onCreate starts the
 * ServiceManager client, then starts a RequestDetailPushService thread as a daemon. Each
 * onStartCommand sets an RTC_WAKEUP alarm that starts this service again one minute later. That
 * restart leads to the next onStartCommand, so the alarm is renewed for as long as the service
 * keeps receiving start commands. onDestroy interrupts the worker thread.
 */
package org.miririo.activity.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.miririo.activity.R;
import org.miririo.activity.messageclient.ServiceManager;

//消息推送
public class PushMessageService extends Service {

    private RequestDetailPushService requestDetailPushService ;
    private ServiceManager serviceManager;
    private PendingIntent mPendingIntent;
    private AlarmManager mAlarmManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceManager = new ServiceManager(this);
        serviceManager.setNotificationIcon(R.mipmap.ic_launcher);
        serviceManager.startService();

        requestDetailPushService = new RequestDetailPushService(this);
        requestDetailPushService.init(PushMessageService.this);
        // setDaemon must be called before start, because Java throws IllegalThreadStateException
        // on a thread that is already alive.
        if (!requestDetailPushService.isAlive()) {
            requestDetailPushService.setDaemon(true);
            requestDetailPushService.start();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent in = new Intent(getApplicationContext(), PushMessageService.class);
        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call.
        // Setting an alarm for an equal PendingIntent replaces the earlier one instead of adding
        // another.
        mPendingIntent = PendingIntent.getService(this, 0, in,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // restart this service again in one minute
        long triggerAtTime = System.currentTimeMillis() + 1 * 60 * 1000;
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, mPendingIntent);
        return super.onStartCommand(intent, 1, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (requestDetailPushService != null) {
            // Interrupting ends the worker at its next 10 s sleep.
            requestDetailPushService.interrupt();
        }
    }
}
