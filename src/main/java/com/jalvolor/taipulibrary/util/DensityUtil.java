/*
 * Converts dp and sp to whole pixels with the current display metrics, and reads screen and status
 * bar sizes.
 */
package com.jalvolor.taipulibrary.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.jalvolor.taipulibrary.UserManager;

/**
 * dp/sp to px and screen sizes. The methods without a Context use the app context from
 * UserManager. Conversions round to the nearest pixel.
 */
public class DensityUtil {

    public static float getDensity() {
        return getMetrics(UserManager.getContext()).density;
    }

    public static int dp2px(float dp) {
        return dp2px(UserManager.getContext(), dp);
    }

    public static int dp2px(Context context, float dp) {
        // E.g. 10 dp at density 2.75 gives 27.5, which Math.round makes 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getMetrics(context)));
    }

    /**
     * sp转px
     */
    public static int sp(int sp) {
        // SP scaling also follows the user's font size setting, so the result can differ from
        // dp2px for the same number.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getMetrics(UserManager.getContext())));
    }

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /**
     * 状态栏高度，取系统 dimen status_bar_height，取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, hence the check.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
