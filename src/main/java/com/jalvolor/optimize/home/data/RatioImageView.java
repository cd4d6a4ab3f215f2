/*
 * ImageView subclass that only forwards the three standard constructors, so it can be inflated
 * from layout XML and otherwise behaves as a plain ImageView.
 */
package com.jalvolor.optimize.home.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 首页图片单元的基类
 */
public class RatioImageView extends ImageView {

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
