/*
 * Starts camera, gallery and crop activities for an activity and turns their results into files or
 * bitmaps. The constructor picks a root folder on external storage when it is mounted, otherwise
 * in the cache directory, and creates it together with an upload-cache subfolder. Captured photos
 * and new upload files get timestamp names in that subfolder. takePhoto remembers its target file,
 * which getCurrentFile returns once the camera result arrives, and each launch uses one of the
 * REQUEST_* codes so results can be told apart.
 */
package com.jalvolor.taipulibrary.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jalvolor.taipulibrary.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoHelper {

    public static final int REQUEST_CAPTURE = 0;
    public static final int REQUEST_CROP = 1;
    public static final int REQUEST_PICK = 2;

    /**
     * rootDir and uploadCacheDir are static, so all instances share them and the latest
     * constructor's choice wins.
     */
    private static String rootDir;

    public static final String APP_DIR_NAME = "jalvolor";

    private String currentFileName = null;
    private static String uploadCacheDir = "";
    /**
     * Target of the latest takePhoto call; it is null before the first call.
     */
    private File currentFile = null;
    private BaseActivity activity = null;

    public PhotoHelper(BaseActivity act) {
        super();
        activity = act;

        // Uses external storage when mounted, otherwise the app cache directory, in both cases
        // under a "jalvolor" subfolder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + APP_DIR_NAME;
        } else {
            rootDir = activity.getCacheDir().getAbsolutePath() + File.separator + APP_DIR_NAME;
        }
        File rootFile = new File(rootDir);
        if (!rootFile.exists()){
            rootFile.mkdirs();
        }
        uploadCacheDir = rootDir+"/cache_upload_images";
        File uploadFile = new File(uploadCacheDir);
        if (!uploadFile.exists()){
            uploadFile.mkdirs();
        }

    }

    /**
     * Names follow year_month_day_hour_minute_second.jpg in the default time zone, so two calls
     * within the same second give the same name and therefore the same file.
     */
    private String createFileName(){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return format.format(date) + ".jpg";
    }

    public void takePhoto() {
        currentFileName = createFileName();
        currentFile = new File(uploadCacheDir, currentFileName);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(activity, currentFile));
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * From API 24, a file Uri handed to another app is refused, so a FileProvider content Uri is
     * built instead; its fixed authority must match a provider declared in the manifest. Older
     * versions use the plain file Uri. Null arguments throw NullPointerException.
     */
    public static Uri toUri(Context context, File file) {
        if (context == null || file == null)
            throw new NullPointerException();
        Uri result;
        if (Build.VERSION.SDK_INT >= 24)
            result = FileProvider.getUriForFile(context.getApplicationContext(), "com.jalvolor.optimize.alifb_fileprovider", file);
        else
            result = Uri.fromFile(file);
        return result;
    }

    public File getCurrentFile() {
        return currentFile;
    }

    public String getUploadCacheDir() {
        return uploadCacheDir;
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * Requests a square crop scaled to 200 by 200 pixels, circular when isCircle is set, and
     * written as JPEG to dest. The crop activity is granted read permission on origin.
     */
    public void cropImage(Uri origin, int diameter, boolean isCircle, Uri dest) {
        Intent i = new Intent("com.android.camera.action.CROP");
        i.setDataAndType(origin, "image/*");
        i.putExtra("crop", "true");
        i.putExtra("aspectX", 200);
        i.putExtra("aspectY", 200);
        i.putExtra("circleCrop", isCircle);
        i.putExtra("outputX", 200);
        i.putExtra("outputY", 200);
        i.putExtra(MediaStore.EXTRA_OUTPUT, dest);
        i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(i, REQUEST_CROP);
    }

    /**
     * Same request without crop, aspect or size extras, so the crop activity applies its own
     * defaults.
     */
    public void cropImageTo(Uri origin, Uri dest) {
        Intent i = new Intent("com.android.camera.action.CROP");
        i.setDataAndType(origin, "image/*");
        i.putExtra(MediaStore.EXTRA_OUTPUT, dest);
        i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(i, REQUEST_CROP);
    }

    /**
     * Note the parameter order, y then x. The cropped bitmap comes back inside the result intent
     * through return-data rather than as a file, and getBitmapFromIntent reads it from there.
     */
    public void cropImageSquare(Uri origin, int y, int x) {
        Intent i = new Intent("com.android.camera.action.CROP");
        i.setDataAndType(origin, "image/*");
        i.putExtra("crop", "true");
        i.putExtra("aspectX", x);
        i.putExtra("aspectY", y);
        i.putExtra("circleCrop", false);
        i.putExtra("outputX", x);
        i.putExtra("outputY", y);
        i.putExtra("return-data", true);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(i, REQUEST_CROP);
    }

    /**
     * Like cropImageSquare, but the result is written to dest instead of being returned inside the
     * intent.
     */
    public void cropImageSquareTo(Uri origin, int y, int x, Uri dest) {
        Intent i = new Intent("com.android.camera.action.CROP");
        i.setDataAndType(origin, "image/*");
        i.putExtra("crop", "true");
        i.putExtra("aspectX", x);
        i.putExtra("aspectY", y);
        i.putExtra("outputX", x);
        i.putExtra("outputY", y);
        i.putExtra(MediaStore.EXTRA_OUTPUT, dest);
        i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(i, REQUEST_CROP);
    }

    public void cropImageCircle(Uri uri, int diamer, Uri dest) {
        cropImage(uri, diamer, true, dest);
    }

    public void cropImageRect(Uri uri, int diamer, Uri dest) {
        cropImage(uri, diamer, false, dest);

    }

    public void cropImageRound(Uri uri, int diamer, Uri dest) {
        cropImage(uri, diamer, true, dest);
    }


    //获取裁剪后回传的Bitmap
    public Bitmap getBitmapFromIntent(Intent dataIntent) {
        // Returns null when the result carries no extras; otherwise it returns the "data"
        // parcelable, which may itself be null.
        Bundle bundle = dataIntent.getExtras();
        return bundle != null ? (Bitmap) (bundle.getParcelable("data")) : null;
    }

    /**
     * Non-content Uris are treated as file paths and decoded from their path. Content Uris are
     * read through the ContentResolver. Returns null when the stream cannot be opened or the bytes
     * do not decode, and the stream is closed in every case.
     */
    public Bitmap decodeBitmap(Uri source) {
        if (!"content".equals(source.getScheme())) {
            return BitmapFactory.decodeFile(source.getPath());
        }
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(source);
            return in != null ? BitmapFactory.decodeStream(in) : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Only names a new timestamped file in the upload folder; nothing is created on disk.
     */
    public File newUploadFile(){
        return new File(uploadCacheDir, createFileName());
    }

}
