/*
 * Keeps at most one skipped update version in a private preferences file, through one process-wide
 * instance that init must create before getInstance returns anything but null. isIgnored compares
 * a version with the stored one, setIgnored stores a version or conditionally removes it, and
 * reset wipes the whole file.
 */
package com.jalvolor.utils.libupdater.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 更新设置：记住用户选了“不再提示”的版本
 */
public class UpdatePreferences {
    private static final String PREFS_NAME = "jalvolor_updater";
    private static final String KEY_IGNORED_VERSION = "ignored_version";

    /**
     * Stays null until init runs. Later init calls keep the first instance, so the first
     * Application passed is the one whose preferences are used.
     */
    private static UpdatePreferences instance;

    private final SharedPreferences preferences;

    private UpdatePreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new UpdatePreferences(application);
        }
    }

    public static UpdatePreferences getInstance() {
        return instance;
    }

    /**
     * 没有新版本时清空设置
     */
    public void reset() {
        // clear removes every key in this preferences file, not only the ignored version.
        preferences.edit().clear().apply();
    }

    public boolean isIgnored(String version) {
        // Exact string match, so a null version, or nothing stored, gives false.
        return version != null && version.equals(preferences.getString(KEY_IGNORED_VERSION, null));
    }

    /**
     * ignored 为 true 时记住这个版本不再提示，为 false 时取消对这个版本的忽略
     */
    public void setIgnored(boolean ignored, String version) {
        if (ignored) {
            preferences.edit().putString(KEY_IGNORED_VERSION, version).apply();
        } else if (isIgnored(version)) {
            preferences.edit().remove(KEY_IGNORED_VERSION).apply();
        }
    }
}
