/*
 * Builds the update prompt and the foreground download progress dialog. showUpdateDialog shows the
 * version and release notes. On OK it downloads at once below API 23; otherwise it asks for
 * storage permission, runs DownloadTask to clear the cache off the main thread, and lets
 * handleNetworkState choose a path by connection type. Forced updates go to showProgressDialog,
 * which registers a listener on the shared UpdateDownloader and removes it when the dialog is
 * dismissed. Optional updates close the prompt, post a notification and download in the
 * background. Both dialogs share the static lastExitTime for the press-Back-twice-to-exit rule on
 * forced updates.
 */
package com.jalvolor.utils.libupdater.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.FileUtils;
import com.jalvolor.taipulibrary.util.NetworkUtils;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.utils.libupdater.R;
import com.jalvolor.utils.libupdater.download.UpdateDownloader;
import com.jalvolor.utils.libupdater.download.listener.DownloadListener;
import com.jalvolor.utils.libupdater.model.UpdateInfo;
import com.jalvolor.utils.libupdater.notice.UpdateNotifier;
import com.jalvolor.utils.libupdater.util.FormatUtils;
import com.jalvolor.utils.libupdater.util.UpdatePreferences;

public class UpdateDialog {
    /**
     * Window in milliseconds for the second Back press: with 3000, presses 2500 ms apart finish
     * the activity, while presses 3500 ms apart only show the toast again.
     */
    static long exitIntervalMillis = 3000;
    /**
     * Time of the last Back press that showed the exit toast. It is static, so every dialog shares
     * it across calls, and it starts at 0, so the first press always shows the toast.
     */
    static long lastExitTime;

    public static void showUpdateDialog(final Activity activity, final UpdateInfo info) {
        if (info == null || activity == null || activity.isFinishing()) {
            return ;
        }

        LayoutInflater mInflater = LayoutInflater.from(activity);
        final View view;
        // Each layout must provide tv_msm, btn_no, btn_ok and checkBox, because all four are
        // looked up below without a null check.
        if (info.isForce()) {
            view = mInflater.inflate(R.layout.tool_dialog_msg_twobtn_force, null);
        } else {
            view = mInflater.inflate(R.layout.tool_dialog_msg_twobtn, null);
        }
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msm);
        // Lets long release notes scroll inside the text view instead of stretching the dialog.
        tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        StringBuffer stringBuffer = new StringBuffer();
        // Message is the version label and name, a newline, the description label, a newline, the
        // content, and a trailing newline.
        stringBuffer.append(activity.getString(R.string.updater_version_name)+info.versionname)
                .append("\n")
                .append(activity.getString(R.string.updater_version_descripty)+"\n"+info.content)
                .append("\n");
        tvMsg.setText(stringBuffer);

        final Button no = (Button) view.findViewById(R.id.btn_no);
        final Button ok = (Button) view.findViewById(R.id.btn_ok);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        // The skip-this-version box is hidden for user-started checks, because Updater only
        // honours skipped versions on automatic checks.
        if (info.isUserClickCheckUpdater()) {
            checkBox.setVisibility(View.GONE);
        }
        final BackPressDialog dialog = new BackPressDialog(activity, R.style.Theme_CustomDialog);
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 storage permission is granted at install time, so this branch
                // starts right away and skips the cache clearing and network check of the newer
                // path.
                if (Build.VERSION.SDK_INT<23) {
                    if (info.isForce()) {
                        showProgressDialog(activity, info);
                    } else {
                        dialog.dismiss();
                        UpdateNotifier.getInstance().showNotification(activity, info);
                        UpdateDownloader.getInstance().start(info.url);
                    }
                } else {
                    // RxPermissions asks for storage permission at runtime; a grant runs
                    // DownloadTask, and a denial offers to open this app's settings page.
                    new com.tbruyelle.rxpermissions2.RxPermissions(activity)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    // The prompt is passed along so handleNetworkState can later
                                    // dismiss it for optional updates.
                                    new DownloadTask(dialog,info,activity).execute();
                                } else {
                                    DialogUtils.showSimpleDialog(activity, "", "App升级功能需要'存储'权限才能正常工作，现在去设置？",
                                            "取消", "去设置", new DialogUtils.ConfirmListener() {

                                                @Override
                                                public void onConfirm() {
                                                    // 跳转设置界面
                                                    Intent intent = new Intent();
                                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                    // The package: URI makes the details screen open for
                                                    // this app rather than a generic list.
                                                    intent.setData(Uri.parse("package:"+activity.getPackageName()));

                                                    activity.startActivity(intent);
                                                }
                                            });
                                }
                            });
                }

            }
        });

        // No closes the prompt and cancels any download for this url; the dismissal also triggers
        // the listener below.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UpdateDownloader.getInstance().cancel(info.url);
            }
        });

        // Runs on every dismissal, from either button or Back. The skip flag is written from the
        // checkbox only when the version is not already skipped, so a skip is never touched here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 取消不在检测更新
                if (!UpdatePreferences.getInstance().isIgnored(info.versionname)) {
                    UpdatePreferences.getInstance().setIgnored(checkBox.isChecked(), info.versionname);
                }
            }
        });

        // 强制更新时拦截返回键：非竖屏先切回竖屏，短时间内再按一次返回则关闭页面
        if (info.isForce()) {
            // Turns off normal cancelling so that BackPressDialog hands Back presses to the
            // listener below.
            dialog.setCancelable(false);
            dialog.setBackListener(new BackPressDialog.OnBackPressListener() {
                @Override
                public void onBackPressed2() {
                    // On a non-portrait activity, a Back press only switches it to portrait and
                    // does not count toward exiting.
                    if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        long now = System.currentTimeMillis();
                        // Example: presses at t and t+2000 finish the activity; presses at t and
                        // t+4000 show the toast again and restart the window from t+4000.
                        if (now - lastExitTime >= exitIntervalMillis) {
                            ToastUtil.show(R.string.finish_app);
                            lastExitTime = now;
                        } else {
                            activity.finish();
                        }
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Shows a non-cancelable progress dialog bound to the shared downloader and starts downloading
     * info.url; the retry button and error text stay hidden until onError.
     */
    public static void showProgressDialog(final Activity activity, final UpdateInfo info) {
        if (info == null || activity == null || activity.isFinishing()) {
            return ;
        }

        LayoutInflater mInflater = LayoutInflater.from(activity);
        final View view = mInflater.inflate(R.layout.updater_dialog_progress, null);
        final ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressbar);
        final TextView speedText = (TextView) view.findViewById(R.id.text_speed);
        final TextView sizeText = (TextView) view.findViewById(R.id.text_size);
        final TextView errorText = (TextView) view.findViewById(R.id.tv_title_error);
        final Button okButton = (Button) view.findViewById(R.id.btn_ok);
        okButton.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        // Retry restarts the same url and restores the loading text; the listener stays
        // registered, so progress resumes in this same dialog.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDownloader.getInstance().start(info.url);
                errorText.setVisibility(View.GONE);
                okButton.setVisibility(View.GONE);
                speedText.setText(activity.getString(R.string.updater_loading));
            }
        });
        final BackPressDialog dialog = new BackPressDialog(activity, R.style.Theme_CustomDialog);
        dialog.setContentView(view);
        // Set for every update, so without the forced-update listener below a Back press does
        // nothing.
        dialog.setCancelable(false);
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onProgress(long total, long size,String s) {
                // size sets the bar's maximum and total its position, both cast to int; for
                // example, total 1048576 of size 4194304 fills a quarter of the bar.
                bar.setMax((int) size);
                bar.setProgress((int) total);
                speedText.setText(s);
                sizeText.setText(FormatUtils.formatSize(total) + "/"
                        + FormatUtils.formatSize(size));
            }

            @Override
            public void onComplete() {
                // Completion only closes the dialog, which through the dismiss listener also
                // removes this listener from the downloader.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(String errmsg) {
                // Errors leave the dialog open and show the message, a paused status and the retry
                // button.
                errorText.setText(errmsg);
                speedText.setText(activity.getString(R.string.updater_pause));
                okButton.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {
                // A cancelled download closes the dialog, which also unregisters the listener.
                dialog.dismiss();
            }

        };

        // 强制更新时拦截返回键：非竖屏先切回竖屏，短时间内再按一次返回则关闭页面
        if (info.isForce()) {
            dialog.setCancelable(false);
            dialog.setBackListener(new BackPressDialog.OnBackPressListener() {
                @Override
                public void onBackPressed2() {
                    if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        long now = System.currentTimeMillis();
                        if (now - lastExitTime >= exitIntervalMillis) {
                            ToastUtil.show(R.string.finish_app);
                            lastExitTime = now;
                        } else {
                            activity.finish();
                        }
                    }
                }
            });
        }

        // The listener is added before the download starts on the last line, so events from this
        // start reach the dialog.
        UpdateDownloader.getInstance().addListener(listener);
        dialog.show();
        // Removing the listener on dismissal stops the shared downloader from updating this
        // dialog's views after it closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UpdateDownloader.getInstance().removeListener(listener);
            }
        });
        UpdateDownloader.getInstance().start(info.url);
    }

    /**
     * Chooses a download path from NetworkUtils.getNetworkState. With no network it offers the
     * network settings, on WiFi it downloads at once, and for any other value it warns about
     * mobile data and waits for confirmation.
     */
    private static void handleNetworkState(final BackPressDialog dialog, final UpdateInfo info, final Activity activity) {
        final int networkState = NetworkUtils.getNetworkState(activity);
        switch (networkState) {
            // 无网络
            case -1:
                // Nothing starts here and the update prompt stays open, so OK can be pressed again
                // after changing settings.
                DialogUtils.showSimpleDialog(activity, "", "当前没有网络，现在去设置？",
                        "取消", "去设置", new DialogUtils.ConfirmListener() {

                            @Override
                            public void onConfirm() {

                                NetworkUtils.openNetworkSettings(activity);
                            }
                        });
                break;
            // WiFi
            case 1:
                // Forced updates open the progress dialog on top of the prompt, which stays open;
                // optional ones close the prompt and download in the background with a
                // notification.
                if (info.isForce()) {
                    showProgressDialog(activity, info);
                } else {
                    dialog.dismiss();
                    UpdateNotifier.getInstance().showNotification(activity, info);
                    UpdateDownloader.getInstance().start(info.url);
                }
                break;
            // 其他网络
            default:
                // Cancelling this warning leaves the prompt open and starts nothing.
                DialogUtils.showSimpleDialog(activity, "", "您当前处于非WiFi网络环境，继续更新会产生流量，是否" + "继续？",
                        "取消", "继续", new DialogUtils.ConfirmListener() {

                            @Override
                            public void onConfirm() {
                                if (info.isForce()) {
                                    showProgressDialog(activity, info);
                                } else {
                                    dialog.dismiss();
                                    UpdateNotifier.getInstance().showNotification(activity, info);
                                    UpdateDownloader.getInstance().start(info.url);
                                }
                            }
                        });
                break;
        }

    }

    /**
     * Runs FileUtils.clearCache off the main thread, then in onPostExecute on the main thread
     * hands over to handleNetworkState, which opens dialogs and so needs that thread.
     */
    static class DownloadTask extends AsyncTask<Void,Void,Void> {
        private Activity activity;
        private UpdateInfo info;
        private BackPressDialog dialog;

        public DownloadTask(BackPressDialog dialog, UpdateInfo info,Activity activity) {
            this.activity = activity;
            this.info = info;
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return downloadApk(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onDownloadDone(aVoid);
        }

        /**
         * Always returns null; its only work is clearing the app cache before the download path is
         * chosen.
         */
        protected Void downloadApk(Void... voids){
            FileUtils.clearCache(activity);
            return null;
        }

        protected  void onDownloadDone(Void aVoid){
            // AsyncTask's own onPostExecute does nothing, so the real work here is
            // handleNetworkState.
            super.onPostExecute(aVoid);
            handleNetworkState(dialog,info,activity);
        }

    }
}
