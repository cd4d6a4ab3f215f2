package com.jalvolor.utils.libupdater;

import android.app.Activity;
import android.text.TextUtils;

import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.utils.libupdater.dialog.UpdateDialog;
import com.jalvolor.utils.libupdater.download.UpdateDownloader;
import com.jalvolor.utils.libupdater.download.cache.DownloadCache;
import com.jalvolor.utils.libupdater.model.UpdateInfo;
import com.jalvolor.utils.libupdater.util.UpdatePreferences;

public class Updater {

    public static void checkUpdate(final Activity activity, final UpdateInfo updateInfo, boolean userClickCheckUpdater) {
        if (checkActivtiy(activity)) {
            return;
        }
        // 初始化
        UpdateDownloader.init(activity.getApplication());
        UpdatePreferences.init(activity.getApplication());

        if (updateInfo == null || TextUtils.isEmpty(updateInfo.content) || TextUtils.isEmpty(updateInfo.url) || TextUtils.isEmpty(updateInfo.versionname)) {
            if (userClickCheckUpdater) {
                ToastUtil.show(R.string.updater_no_update);
            }
            if (updateInfo != null) {
                DownloadCache.getInstance().clear(updateInfo.url);
            }
            UpdatePreferences.getInstance().reset();
            return;
        }
        if (!updateInfo.url.toLowerCase().startsWith("http")) {
            updateInfo.url = "https://" + updateInfo.url;
        }
        updateInfo.setUserClickCheckUpdater(userClickCheckUpdater);
        // 跳过的版本 非用户点击
        if (UpdatePreferences.getInstance().isIgnored(updateInfo.versionname) && !updateInfo.isUserClickCheckUpdater()) {
            return;
        }
        UpdateDialog.showUpdateDialog(activity, updateInfo);


    }
    /**
     * Returns true when the activity is null or finishing, which tells checkUpdate to stop before
     * touching it.
     */
    private static boolean checkActivtiy(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return false;
    }
}
