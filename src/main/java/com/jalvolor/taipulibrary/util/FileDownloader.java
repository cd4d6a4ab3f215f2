/*
 * Downloads a PDF over HTTP with OkHttp and hands it to an installed viewer app. One client is
 * created lazily and reused for every download. The request is enqueued, and the file is written
 * in the OkHttp callback. Each user-visible step, either the failure toast or starting the viewer,
 * is posted back to the activity's UI thread.
 */
package com.jalvolor.taipulibrary.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载文件并用系统应用打开
 */
public class FileDownloader {

    private static OkHttpClient client;

    /**
     * 在后台线程下载 PDF 到应用的外部文件目录 Download（不可用时为 cache 目录），完成后在主线程用
     * ACTION_VIEW 打开。文件经 FileProvider（PhotoHelper.toUri）共享给阅读应用。
     */
    public static void downloadAndOpenPdf(final Activity activity, String url) {
        if (client == null) {
            client = new OkHttpClient();
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || !name.toLowerCase().endsWith(".pdf")) {
            // URLs whose last segment is missing or is not a .pdf name get a millisecond timestamp
            // name, so each such download gets its own file, while repeated downloads of the same
            // .pdf name overwrite it.
            name = System.currentTimeMillis() + ".pdf";
        }
        final File file = new File(dir, name);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // OkHttp calls this off the main thread, so the toast is posted to the UI thread.
                showFailure(activity);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        showFailure(activity);
                        return;
                    }
                    writeTo(response.body().byteStream(), file);
                } catch (IOException e) {
                    e.printStackTrace();
                    showFailure(activity);
                    return;
                } finally {
                    // Runs on every path, including the early return and the catch, so the
                    // response is always released.
                    response.close();
                }
                // Reached only after the file was fully written; starting an activity happens on
                // the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openPdf(activity, file);
                    }
                });
            }
        });
    }

    private static void writeTo(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
        }
    }

    private static void openPdf(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(PhotoHelper.toUri(activity, file), "application/pdf");
        // Lets the viewer app read the content URI without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可以打开PDF的应用");
        }
    }

    private static void showFailure(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("下载失败");
            }
        });
    }
}
