/*
 * A Dialog that keeps its own copy of the cancelable flag, so that while cancelling is turned off
 * a Back press goes to an optional OnBackPressListener instead of doing nothing. While cancelling
 * is on, Back behaves as the platform default.
 */
package com.jalvolor.utils.libupdater.dialog;

import android.app.Dialog;
import android.content.Context;

public class BackPressDialog extends Dialog {
    private OnBackPressListener backListener;

    public BackPressDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(true);
    }

    private boolean cancelable = true;

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        this.cancelable = flag;
    }

    public void setBackListener(OnBackPressListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public void onBackPressed() {
        if (cancelable) {
            super.onBackPressed();
        } else {
            if (backListener != null) {
                backListener.onBackPressed2();
            }
        }
    }

    public interface OnBackPressListener {
        void onBackPressed2();
    }

}
