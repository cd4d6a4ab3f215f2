/*
 * Downloads one file per URL on its own background thread with OkHttp. Progress, completion,
 * errors and cancellation are reported to every registered listener on the main thread. init must
 * run once before getInstance, which returns null until then. The constructor points DownloadCache
 * at files/update. Bytes go to a temp file that is renamed only after the whole body is read, so
 * start treats an existing final file as finished. The tasks map, locked on itself, holds at most
 * one running Task per URL.
 */
package com.jalvolor.utils.libupdater.download;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.jalvolor.utils.libupdater.download.cache.DownloadCache;
import com.jalvolor.utils.libupdater.download.listener.DownloadListener;
import com.jalvolor.utils.libupdater.util.FormatUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 安装包下载：在后台线程用 OkHttp 下载到应用的 files/update 目录，进度、速度和结果在主线程通知监听者。
 * 同一地址同时只下载一次；已下载完成的安装包直接通知完成。
 */
public class UpdateDownloader {
    /**
     * 两次进度通知的最短间隔
     */
    private static final long PROGRESS_INTERVAL_MS = 300;

    private static UpdateDownloader instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the main thread can iterate while listeners are added or removed
     * elsewhere.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Task> tasks = new HashMap<>();

    private UpdateDownloader(Application application) {
        File dir = new File(application.getFilesDir(), "update");
        dir.mkdirs();
        DownloadCache.getInstance().setDir(dir);
    }

    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new UpdateDownloader(application);
        }
    }

    public static UpdateDownloader getInstance() {
        return instance;
    }

    public void addListener(DownloadListener listener) {
        // A listener that is already registered is not added again, so it is never called twice
        // for one event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * 开始下载；该地址正在下载时不重复开始
     */
    public void start(String url) {
        File file = DownloadCache.getInstance().getFile(url);
        // A finished file skips the network entirely. Listeners get one progress call with done
        // equal to total and a speed of "0B/s", then onComplete.
        if (file.exists()) {
            final long length = file.length();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener l : listeners) {
                        l.onProgress(length, length, FormatUtils.formatSize(0) + "/s");
                    }
                    for (DownloadListener l : listeners) {
                        l.onComplete();
                    }
                }
            });
            return;
        }
        synchronized (tasks) {
            // A second start for a URL that is still downloading is ignored, and listeners keep
            // receiving the first task's events.
            if (tasks.containsKey(url)) {
                return;
            }
            Task task = new Task(url);
            tasks.put(url, task);
            new Thread(task, "UpdateDownloader").start();
        }
    }

    /**
     * 取消该地址的下载，删掉下载了一半的文件；没有在下载时什么也不做
     */
    public void cancel(String url) {
        Task task;
        synchronized (tasks) {
            // The task is taken out under the lock first, so a start right after cancel can begin
            // a fresh task.
            task = tasks.remove(url);
        }
        if (task == null) {
            return;
        }
        task.cancel();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    l.onCancel();
                }
            }
        });
    }

    private class Task implements Runnable {
        private final String url;
        /**
         * Written from the caller's thread and read by the download thread, hence volatile.
         */
        private volatile boolean cancelled;
        private volatile Call call;

        Task(String url) {
            this.url = url;
        }

        void cancel() {
            cancelled = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        @Override
        public void run() {
            File temp = DownloadCache.getInstance().getTempFile(url);
            File target = DownloadCache.getInstance().getFile(url);
            try {
                call = client.newCall(new Request.Builder().url(url).build());
                // This check comes after call is assigned. A cancel before this point returns
                // here, and a cancel after it finds call and cancels it, which makes execute or
                // read throw.
                if (cancelled) {
                    return;
                }
                Response response = call.execute();
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        fail("下载失败(" + response.code() + ")");
                        return;
                    }
                    long total = body.contentLength();
                    long done = 0;
                    long start = SystemClock.elapsedRealtime();
                    long lastReport = 0;
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(temp);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            // A cancel stops the copy at the next chunk, and the finally block
                            // below deletes the temp file.
                            if (cancelled) {
                                return;
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            long now = SystemClock.elapsedRealtime();
                            // lastReport starts at 0, so the first chunk reports at once and later
                            // chunks report at most every 300 ms.
                            if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                                lastReport = now;
                                progress(done, total, speed(done, now - start));
                            }
                        }
                    } finally {
                        out.close();
                    }
                    if (cancelled) {
                        return;
                    }
                    // The rename is the commit point; only the renamed file counts as finished for
                    // start.
                    if (!temp.renameTo(target)) {
                        fail("下载失败：无法保存安装包");
                        return;
                    }
                    // When the server sends no length, total is -1, so the last report uses done
                    // instead and listeners end at 100%.
                    progress(done, total < 0 ? done : total, speed(done, SystemClock.elapsedRealtime() - start));
                    finish();
                } finally {
                    response.close();
                }
            } catch (IOException e) {
                // An error after a cancel comes from the cancelled call and is not reported.
                if (!cancelled) {
                    fail("下载失败，请检查网络");
                }
            } finally {
                // Removes partial data after a cancel or any failure. On success, the rename has
                // already moved the temp file.
                if (cancelled || !target.exists()) {
                    temp.delete();
                }
                synchronized (tasks) {
                    // Removes the entry only if it is still this task. cancel may have removed it
                    // already, and a later start may have stored another task under the URL.
                    if (tasks.get(url) == this) {
                        tasks.remove(url);
                    }
                }
            }
        }

        private String speed(long done, long elapsedMs) {
            // Bytes per second so far: 3,000,000 bytes in 1,500 ms gives 2,000,000, shown as
            // "1.9MB/s". With no elapsed time, the byte count itself is used.
            long perSecond = elapsedMs <= 0 ? done : done * 1000 / elapsedMs;
            return FormatUtils.formatSize(perSecond) + "/s";
        }

        private void progress(final long done, final long total, final String speed) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Progress that runs after cancelled is set is dropped, so this task's
                    // onProgress never follows its onCancel.
                    if (cancelled) {
                        return;
                    }
                    for (DownloadListener l : listeners) {
                        l.onProgress(done, total, speed);
                    }
                }
            });
        }

        private void finish() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener l : listeners) {
                        l.onComplete();
                    }
                }
            });
        }

        private void fail(final String message) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener l : listeners) {
                        l.onError(message);
                    }
                }
            });
        }
    }
}
