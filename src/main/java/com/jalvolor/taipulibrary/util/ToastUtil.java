/*
 * Shows short or long toasts through one reused Toast built with the app context from UserManager.
 */
package com.jalvolor.taipulibrary.util;

import android.widget.Toast;

import com.jalvolor.taipulibrary.UserManager;

/**
 * One toast for the whole app: a new message replaces the one on screen instead of queueing
 * behind it.
 */
public class ToastUtil {

    private static Toast toast;

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(UserManager.getContext().getString(resId));
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        // Created once; later calls change the text and duration of the same Toast and show it
        // again, and must run on the main thread.
        if (toast == null) {
            toast = Toast.makeText(UserManager.getContext(), msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
