/*
 * Posts a status-bar notification for a push message; tapping it opens PushMessageActivity in a
 * new task. The constructor caches the context and the system NotificationManager. Each notify
 * call creates the channel where channels exist, then reads the small icon from the preferences
 * file that ServiceManager writes. It builds and posts the notification, which clears itself when
 * tapped.
 */
package org.miririo.activity.messageclient;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import org.miririo.activity.PushMessageActivity;
import org.miririo.activity.R;

/**
 * 推送消息的通知栏提示，点击打开推送列表。
 */
public class Notifier {
    private static final String CHANNEL_ID = "push_message";

    private Context context;
    private NotificationManager notificationManager;

    public Notifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts one notification per call (each with its own id). From API 33 the system drops it
     * unless POST_NOTIFICATIONS was granted.
     */
    public void notify(String title, String message) {
        // Channels exist from API 26; on older versions the channel id is ignored.
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating an existing channel again changes nothing.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // If setNotificationIcon was never called, the launcher icon is used.
        int icon = context.getSharedPreferences(ServiceManager.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getInt(ServiceManager.NOTIFICATION_ICON, R.mipmap.ic_launcher);
        Intent intent = new Intent(context, PushMessageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent. FLAG_IMMUTABLE states its mutability, which Android 12 and later demand.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        // The id is the low 32 bits of the current time in milliseconds.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
