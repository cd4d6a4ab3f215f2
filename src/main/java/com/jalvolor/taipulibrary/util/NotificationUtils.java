/*
 * Reports whether the app's notifications are enabled, by asking NotificationManagerCompat with
 * the context UserManager provides; the private constructor leaves only static use.
 */
package com.jalvolor.taipulibrary.util;

import android.support.v4.app.NotificationManagerCompat;

import com.jalvolor.taipulibrary.UserManager;

public final class NotificationUtils {

    private NotificationUtils() {
    }

    /**
     * 检测通知权限是否开启
     *
     * @return
     */
    public static boolean isNotificationEnabled() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(UserManager.getContext());
        boolean isOpened = manager.areNotificationsEnabled();
        return isOpened;
    }
}
