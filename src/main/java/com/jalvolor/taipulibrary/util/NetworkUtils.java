/*
 * Classifies the active connection as none, Wi-Fi or other, and opens the system wireless
 * settings.
 */
package com.jalvolor.taipulibrary.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.jalvolor.taipulibrary.UserManager;

public class NetworkUtils {

    private static final int NETWORK_NONE = -1;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_MOBILE = 0;

    /**
     * @return -1 无网络，1 WiFi，0 其他（移动网络等）
     */
    public static int getNetworkState(Context context) {
        // The application context avoids holding on to an activity when fetching the system
        // service.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, e.g. Ethernet, reports 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean isNetworkAvailable() {
        return getNetworkState(UserManager.getContext()) != NETWORK_NONE;
    }

    /**
     * 打开系统网络设置
     */
    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // Needed so the settings screen can be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
