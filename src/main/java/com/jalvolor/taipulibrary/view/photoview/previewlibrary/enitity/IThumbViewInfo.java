/*
 * Describes one previewable image by its URL and a screen rectangle; it is Parcelable so that
 * lists can travel in an Intent.
 */
package com.jalvolor.taipulibrary.view.photoview.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

/**
 * 图片预览的一项：图片地址和缩略图在屏幕上的位置
 */
public interface IThumbViewInfo extends Parcelable {

    String getUrl();

    Rect getBounds();
}
