/*
 * UpdateDownloader posts these callbacks on the main thread to every registered listener, for
 * progress, completion, an error message or cancellation.
 */
package com.jalvolor.utils.libupdater.download.listener;

/**
 * 下载进度回调，都在主线程调用
 */
public interface DownloadListener {
    /**
     * @param done  已下载的字节数
     * @param total 总字节数，未知时为 -1
     * @param speed 下载速度，如 "1.2MB/s"
     */
    void onProgress(long done, long total, String speed);

    void onComplete();

    void onError(String errmsg);

    void onCancel();
}
