/*
 * Row layout that takes every touch away from its children, so the whole row behaves as one
 * clickable area.
 */
package com.jalvolor.shopdetails.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 拦截子控件的触摸事件，整块区域响应自身的点击（优惠券标签行）
 */
public class TouchLinearLayout extends LinearLayout {

    public TouchLinearLayout(Context context) {
        super(context);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting from ACTION_DOWN onward means the children never see any event, and only
        // this view's own click handling runs.
        return true;
    }
}
