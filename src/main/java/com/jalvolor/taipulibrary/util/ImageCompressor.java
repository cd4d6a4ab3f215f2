/*
 * Downsamples image files and writes each one as a JPEG into the app's cache directory, away from
 * the main thread. compressImages stores the application context in the static field that
 * saveBitmapToCache reads, then starts a CompressTask. The task shows a progress dialog, runs
 * decodeSampledBitmap and saveBitmapToCache on each path in order, and appends each saved path to
 * resultPaths. It then dismisses the dialog and hands that list to the callback.
 */
package com.jalvolor.taipulibrary.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImageCompressor {
    private ProgressDialog progressDialog;
    /**
     * The task appends to this instance list and passes the same list to the callback, so every
     * task started from one compressor adds to it.
     */
    private List<String> resultPaths = new ArrayList<>();
    private static Context context;
    private static String cacheDir;

    public interface ResultCallback{
        void onCompressed(List<String> paths);
    }

    public void compressImages(Context context,List<String> paths,ResultCallback cb){
        // The static context is set before the task starts; saveBitmapToCache reads it on the
        // background thread. It holds the application context, so every instance can share it.
        this.context = context.getApplicationContext();
        // The task gets the caller's context rather than the application one, because the progress
        // dialog is shown with it.
        new CompressTask(context,paths,cb).execute();
    }

    /**
     * 获取照片的旋转角度
     * @param path  照片的路径
     * @return      照片的角度
     */
    private static int getExifRotation(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            // 照片为横向，相机竖向水平拿来拍的，上传后需显示的时候会看到上传的照片是被旋转过了，
            // 需要旋转相应的角度，原始角度为0度
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
            }
            return degree;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 通过路径直接获取压缩后的图片
     *
     * @param pathName 图片路径
     * @return 返回压缩后的bitmap
     */
    public static Bitmap decodeSampledBitmap(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass uses inJustDecodeBounds, so it only fills outWidth and outHeight and
        // allocates no pixels.
        BitmapFactory.decodeFile(pathName, options);

        options.inJustDecodeBounds = false;
        float w = 1;
        if (options.outWidth > options.outHeight && options.outWidth > 1080f) {
            // 如果宽度大的话根据宽度固定大小缩放
            w = options.outWidth / 1080f;
        } else if (options.outWidth < options.outHeight && options.outHeight > 720f) {
            // 如果高度高的话根据高度固定大小缩放
            w = options.outHeight / 720f;
        }
        // The truncated ratio becomes the sample size. A 4000x3000 image gives 3.70, so the size
        // is 3; a 3000x4000 image gives 5.55, so it is 5. Square images, and any with a ratio
        // under 2, are decoded at full size.
        options.inSampleSize = (int) w;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * 将bitmap保存到cache目录
     *
     * @param bitmap 图片
     * @return 保存图片的路径
     */
    public static String saveBitmapToCache(Bitmap bitmap, int id) {
        if (isExternalStorageMounted()) {
            // Uses the external cache when storage is mounted and that directory exists, and the
            // internal cache otherwise, writing the choice into the shared static cacheDir.
            cacheDir = context.getExternalCacheDir() == null ? context.getCacheDir().getAbsolutePath() : context.getExternalCacheDir().getAbsolutePath();
        } else {
            cacheDir = context.getCacheDir().getAbsolutePath();
        }

        String tempPath = null;
        File oldFile = new File(cacheDir + File.separator);
        if (!oldFile.exists()) {
            oldFile.mkdirs();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String now = format.format(new Date());

        FileOutputStream outputStream = null;
        try {
            // The name joins the time, to the second, with the index, so files saved in the same
            // second by one task still get different names.
            File newFile = new File(oldFile.getPath() + "/" + now + "-" + id + ".jpg");

            tempPath = newFile.getPath();

            outputStream = new FileOutputStream(newFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempPath;
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED))
            return true;
        return false;
    }

    class CompressTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;
        private List<String> paths;
        private ResultCallback callback;

        CompressTask(Context context, List<String> paths, ResultCallback callback) {
            this.context = context;
            this.paths = paths;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog is showing while the
            // images are processed.
            progressDialog = ProgressDialog.show(context, null, "处理中...");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs on a background thread; the loop index becomes the file-name id, and saved
            // paths are appended in input order.
            for (int i = 0; i < paths.size(); i++) {
                Bitmap bitmap = decodeSampledBitmap(paths.get(i));
                String path = saveBitmapToCache(bitmap, i);
                resultPaths.add(path);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {

        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread after the loop, so the callback may update views directly.
            progressDialog.dismiss();
            callback.onCompressed(resultPaths);
        }
    }
}
