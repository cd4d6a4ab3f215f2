/*
 * Maps picture URIs to storage paths for camera and gallery flows. createImageUri reserves a
 * MediaStore row for the camera to write into, and the caller keeps it in imageUri to read the
 * photo back. getPath resolves file, content and document URIs to a path through the _data column.
 */
package com.jalvolor.taipulibrary.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 拍照/选图用的 Uri 与文件路径转换
 */
public class FileUtils2 {

    /**
     * 最近一次 createImageUri 得到的拍照输出 Uri，拍照返回后用它取图片
     */
    public static Uri imageUri;

    /**
     * 在系统相册（MediaStore）中新建一条图片记录，返回其 Uri，作为相机的输出位置
     */
    public static Uri createImageUri(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserts into the shared external images collection; the returned URI identifies the new
        // row.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Uri 转文件路径：file:// 直接取路径；content:// 与相册/外部存储的文档 Uri 查 _data 列。取不到时为 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Only these two document providers are handled; any other document URI, and
            // non-primary storage volumes, yield null.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // primary:DCIM/xxx.jpg
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // image:123
                Uri contentUri;
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Any type other than video or audio is looked up among images.
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                // The last piece of the id is the row id, e.g. 123 from image:123, matched against
                // _ID.
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[split.length - 1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Plain content URIs are queried directly with no selection.
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when _data is absent,
                // which the catch below turns into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (IllegalArgumentException e) {
            // 该 Uri 没有 _data 列（如第三方 FileProvider）
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
