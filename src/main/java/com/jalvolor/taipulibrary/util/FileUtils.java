/*
 * File helpers for plain text files, saving images to the media store, and measuring or emptying
 * the app's cache directories. I/O errors are printed and turned into null, false or a no-op
 * rather than thrown. Remote images are fetched through Glide as bitmaps and then saved through
 * the same gallery path as local ones.
 */
package com.jalvolor.taipulibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * 读取文本文件（UTF-8），文件不存在或读取失败时返回 null
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is buffered before decoding, so multi-byte characters split across 4
            // KB reads still decode correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing in finally also covers the return and the catch path; close accepts null
            // when opening failed.
            close(in);
        }
    }

    /**
     * 写入文本文件（UTF-8），覆盖原内容，上级目录不存在时创建
     */
    public static void writeFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the directory is still missing, opening the
            // stream throws and the error is only printed.
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, which gives the overwrite behaviour.
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 保存图片到系统相册
     *
     * @return 是否保存成功
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        // The millisecond timestamp gives each save a different title, used as both title and
        // description.
        String name = "jalvolor_" + System.currentTimeMillis();
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name);
        return uri != null;
    }

    /**
     * 下载网络图片并保存到相册；showToast 为 true 时提示保存结果
     */
    public static void saveRemoteImage(final Context context, String url, final boolean showToast) {
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Glide delivers the loaded bitmap here on the main thread, so the toast can be
                // shown directly.
                boolean saved = saveBitmapToGallery(context, resource);
                if (showToast) {
                    ToastUtil.show(saved ? "保存成功" : "保存失败");
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (showToast) {
                    ToastUtil.show("保存失败");
                }
            }
        });
    }

    /**
     * 清除应用缓存目录（内部与外部 cache）下的全部文件，目录本身保留
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable; deleteContents
        // returns early on null.
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * 缓存大小，如 "0.00B"、"1.25MB"
     */
    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB, e.g. 1310720 bytes
        // becomes 1280 KB, then 1.25, giving "1.25MB"; larger sizes stay in GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.00").format(value) + units[unit];
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are removed first because delete fails on a non-empty directory.
                deleteContents(file);
            }
            file.delete();
        }
    }

    private static long sizeOf(File file) {
        // Null and missing files count as zero, and so do directories whose listFiles returns
        // null.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
