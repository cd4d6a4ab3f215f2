/*
 * Writes debug-level log lines only while the static enabled flag is true. Null objects are
 * skipped, and others are logged by toString under a fixed or caller-given tag.
 */
package com.jalvolor.taipulibrary.util;

import android.util.Log;

public class DataLog {

    public static boolean enabled;
    private static final String TAG = "DataOpt";

    public static void log(Object o){
        if (enabled){
            if (o==null)
                return;
            Log.d(TAG, o.toString());
        }
    }

    public static void logWithTag(String tag, Object o){
        if (enabled){
            if (o==null) return;
            Log.d(tag, o.toString());
        }
    }
}
