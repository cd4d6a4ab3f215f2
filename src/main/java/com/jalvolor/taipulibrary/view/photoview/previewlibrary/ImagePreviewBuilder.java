/*
 * Collects preview options as extras on one Intent for ImagePreviewActivity and launches it with a
 * fade. Each setter writes one extra under the activity's keys and returns the builder for
 * chaining. start must be called last. Options that are never set fall back to the activity's
 * defaults.
 */
package com.jalvolor.taipulibrary.view.photoview.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.jalvolor.taipulibrary.view.photoview.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开 ImagePreviewActivity 的构建器
 */
public class ImagePreviewBuilder {

    public enum IndicatorType {
        /** "2/5" */
        Number
    }

    private final Activity activity;
    private final Intent intent;

    private ImagePreviewBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, ImagePreviewActivity.class);
    }

    public static ImagePreviewBuilder from(Activity activity) {
        return new ImagePreviewBuilder(activity);
    }

    public ImagePreviewBuilder setData(List<? extends IThumbViewInfo> data) {
        // The list is copied into an ArrayList because this extra requires one. data must not be
        // null.
        intent.putParcelableArrayListExtra(ImagePreviewActivity.KEY_IMAGES, new ArrayList<>(data));
        return this;
    }

    public ImagePreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(ImagePreviewActivity.KEY_INDEX, index);
        return this;
    }

    /**
     * 单击图片关闭预览
     */
    public ImagePreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(ImagePreviewActivity.KEY_SINGLE_FLING, singleFling);
        return this;
    }

    /**
     * 上下拖动图片关闭预览
     */
    public ImagePreviewBuilder setDrag(boolean drag) {
        intent.putExtra(ImagePreviewActivity.KEY_DRAG, drag);
        return this;
    }

    public ImagePreviewBuilder setType(IndicatorType type) {
        // The enum travels as a Serializable. Passing null leaves the number indicator hidden.
        intent.putExtra(ImagePreviewActivity.KEY_INDICATOR, type);
        return this;
    }

    public ImagePreviewBuilder setFullscreen(boolean fullscreen) {
        intent.putExtra(ImagePreviewActivity.KEY_FULLSCREEN, fullscreen);
        return this;
    }

    /**
     * 是否显示保存图片按钮
     */
    public ImagePreviewBuilder setShowDownload(boolean show) {
        intent.putExtra(ImagePreviewActivity.KEY_DOWNLOAD, show);
        return this;
    }

    public void start() {
        activity.startActivity(intent);
        // Called after startActivity so that the fade applies to this launch.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
