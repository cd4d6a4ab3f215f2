/*
 * Posts one low-importance notification saying that an update is loading, with the version name
 * from the UpdateInfo. It shows text only, with no progress bar and no intent to open. Repeated
 * calls reuse the same channel and notification id.
 */
package com.jalvolor.utils.libupdater.notice;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.jalvolor.utils.libupdater.R;
import com.jalvolor.utils.libupdater.model.UpdateInfo;

/**
 * 后台下载安装包时在通知栏提示
 */
public class UpdateNotifier {
    private static final String CHANNEL_ID = "app_update";
    private static final int NOTIFICATION_ID = 0x5550;

    private static final UpdateNotifier instance = new UpdateNotifier();

    public static UpdateNotifier getInstance() {
        return instance;
    }

    public void showNotification(Activity activity, UpdateInfo info) {
        // Null arguments post nothing.
        if (activity == null || info == null) {
            return;
        }
        // The application context is used, so the notification is not tied to the activity passed
        // in.
        Context context = activity.getApplicationContext();
        // From API 26 a notification needs an existing channel. It is created on the first call,
        // and later calls find it and skip creation.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.updater_loading), NotificationManager.IMPORTANCE_LOW));
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.updater_loading))
                .setContentText(context.getString(R.string.updater_version_name) + info.versionname)
                .setAutoCancel(true);
        // The id is fixed, so each call replaces the previous notification instead of adding
        // another.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
