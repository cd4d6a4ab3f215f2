/*
 * Removes the title bar and gives the window a transparent background in every constructor, before
 * any content is set. The layout constructor also sets how much the background dims and then sets
 * the content. The Activity constructor also records the owner activity.
 */
package com.jalvolor.taipulibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Dialog without a title bar and with a transparent window, so the content layout draws its own
 * background and corners.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        init();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public BaseDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
        init();
    }

    /**
     * @param dim 背景变暗程度 0-1
     * @param layoutResId 内容布局
     */
    public BaseDialog(Context context, float dim, int layoutResId) {
        super(context);
        init();
        getWindow().setDimAmount(dim);
        setContentView(layoutResId);
    }

    /**
     * requestWindowFeature must be called before any content is added. That is why init runs first
     * in every constructor and before setContentView in the layout one.
     */
    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
