/*
 * Takes one frame, shows it in the preview, decodes any barcode or QR code in it with ZXing, and
 * on success returns the text to the caller and closes. initData runs this whole pass once; when
 * nothing is found, the screen stays open behind a toast.
 */
package com.jalvolor.taipulibrary.util.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.github.mzule.activityrouter.annotation.Router;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jalvolor.taipulibrary.R;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.util.ToastUtil;

/**
 * 扫码：从相机取一帧，用 zxing 识别条码/二维码，识别到后以 resultCode 10004、extra "result" 返回并关闭。
 * 相机的替身是一张图片：takePicture() 读取运行设置 jalvolor.camera（图片文件路径）给的图片作为相机拍到的一帧。
 */
@Router("qrcode")
public class CaptureActivity extends BaseActivity {

    /**
     * This is passed as the resultCode itself, not as a request code, so the caller must compare
     * resultCode with 10004 in onActivityResult and then read the "result" extra.
     */
    public static final int RESULT_CODE_SCAN = 10004;

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        findViewById(R.id.capture_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        Bitmap frame = takePicture();
        String result = null;
        if (frame != null) {
            ((ImageView) findViewById(R.id.capture_preview)).setImageBitmap(frame);
            result = decode(frame);
        }
        // This is reached both when no frame could be read and when no code was found in it.
        if (result == null) {
            ToastUtil.show("未识别到条码");
            return;
        }
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(RESULT_CODE_SCAN, data);
        finish();
    }

    /**
     * 相机拍一帧（替身：设置 jalvolor.camera 指向的图片）
     */
    private Bitmap takePicture() {
        // When the property is unset or empty, no file is opened and null is returned. decodeFile
        // also returns null for a file it cannot decode.
        String path = System.getProperty("jalvolor.camera", "");
        return path.isEmpty() ? null : BitmapFactory.decodeFile(path);
    }

    private String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds one ARGB int per pixel, row after row with a stride equal to width, which is the
        // layout RGBLuminanceSource expects. A 640x480 frame needs 307200 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            // With no hints, MultiFormatReader tries every format it supports. NotFoundException
            // means no code was found, and it is turned into null.
            return new MultiFormatReader().decode(binaryBitmap).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
