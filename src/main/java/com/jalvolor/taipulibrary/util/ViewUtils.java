/*
 * Static helpers for views and windows: a short click lock, popup placement, dp conversion, tab
 * spacing via reflection, drawing a view to a bitmap and window dimming. setTabMargins takes its
 * density from getDisplayMetrics2, so the context it gets must be an Activity.
 */
package com.jalvolor.taipulibrary.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class ViewUtils {
    /**
     * Clears clickable and posts a runnable on the view's queue to restore it 500 ms later. A
     * second call inside that window does not extend it, since the first pending runnable still
     * re-enables the view. A null view is ignored.
     */
    public static void debounceClick(final View v) {
        if (v != null) {
            synchronized (v) {
                v.setClickable(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (v != null) {
                            v.setClickable(true);
                        }
                    }
                }, 500);
            }
        }
    }


    /**
     * 计算PopupWindow出现的位置:判断屏幕高度是否足够放下姿势条
     *
     * @param anchor
     * @param popupView
     * @return
     */
    public static int[] calculatePopupPosition(View anchor, View popupView) {
        int[] loaction = new int[2];
        // 拿到父控件的位置(坐标)
        anchor.getLocationOnScreen(loaction);
        // 父控件高度
        int anchorHeight = anchor.getHeight();

        // 屏幕高度
        int screenHeight = DensityUtil.getScreenHeight(anchor.getContext());
        int screenWidth = DensityUtil.getScreenWidth(anchor.getContext());
        // 由于要计算popupWindow显示的高度(宽度), 所以要测量
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Unconstrained measuring gives the popup's natural size before it is ever shown.
        int popHeight = popupView.getMeasuredHeight();
        int popWidth = popupView.getMeasuredWidth();

        // 判断一下, 如果屏幕最底端不够空间显示popupWindow, 就显示再锚点的上边, 否则, 正常显示即可
        boolean isNeedShowUp = screenHeight - loaction[1] - anchorHeight < popHeight;

        // For example, screen height 1920 with an anchor top of 1700 and height 100 leaves 120 px
        // below. That is less than a 300 px popup, so it goes above at y 1400. Otherwise its top
        // sits at the anchor's bottom. In both cases x aligns the popup's right edge with the
        // screen's right edge, in screen coordinates.
        int[] result = new int[2];

        if (isNeedShowUp) {
            // 放到锚点的上边
            // x轴
            result[0] = screenWidth - popWidth;
            // y轴
            result[1] = loaction[1] - popHeight;
        } else {
            // 放到底部
            int offset = 0;
            // x轴
            result[0] = screenWidth - popWidth + offset;
            // y轴
            result[1] = loaction[1] + anchorHeight;
        }
        return result;
    }

    /**
     * 得到屏幕显示参数
     *
     * @param context
     * @return
     */
    public static DisplayMetrics getDisplayMetrics2(Context context) {
        // The context is cast to Activity, so any other kind of context throws ClassCastException.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics;
    }


    /**
     * dp转px
     *
     * @param val
     * @param context
     * @return
     */
    public static float dpToPx(float val, Context context) {
        // Scales by display density; for example, 16 dp at density 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, context.getResources().getDisplayMetrics());
    }
    /**
     * 设置TabLayout的间距
     *
     * @param tabLayout
     * @param mGap      dp
     */
    public static void setTabMargins(Context context, TabLayout tabLayout, int mGap, int mGap2) {
        Class c = TabLayout.class;
        Field mTabStrip = null;
        try {
            // Reads the TabLayout's private tab container by reflection, so it depends on that
            // field name in the support library in use (28.0.0: slidingTabIndicator).
            mTabStrip = c.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }
        // The field was found here; if it was not, the method has already returned.
        mTabStrip.setAccessible(true);
        LinearLayout mTabsContainer = null;
        try {
            mTabsContainer = (LinearLayout) mTabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        int mTabCount = mTabsContainer.getChildCount();
        // Gaps are converted from dp by truncating density times gap; for example, 5 dp at density
        // 2.75 gives 13 px.
        int mMarginPx = (int) (getDisplayMetrics2(context).density * mGap);
        int mMarginPx2 = (int) (getDisplayMetrics2(context).density * mGap2);
        for (int i = 0; i < mTabCount; i++) {
            View mChild = mTabsContainer.getChildAt(i);
            mChild.setPadding(0, 0, 0, 0);
            // Zero width with weight 1 makes all tabs share the container width equally. These new
            // params replace whatever the tab had before.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            mParams.leftMargin = mMarginPx;
            mParams.rightMargin = mMarginPx2;
            mChild.setLayoutParams(mParams);
            mChild.invalidate();

        }
    }


    /**
     * 将一个 View 绘制到bitmap上面
     * @param view
     * @return
     */
    public static Bitmap viewToBitmap(View view){
        //保存Cache
        view.setDrawingCacheEnabled(true);
        //指定一个宽高
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        //大小一个宽与高布局
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // 利用bitmap生成画布
        view.buildDrawingCache();
        // 获取可视区域背影
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        // 设置view不缓存
        view.setDrawingCacheEnabled(false);
        // Before the drawing cache is built, the view is measured unconstrained and laid out at
        // the origin, so even a never-attached view has a size. An attached view keeps that
        // position until its next layout pass.
        return bitmap;
    }

    /**
     * 设置窗口的透明度
     * @param activity
     * @param alpha
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Exactly 1 clears dimming behind the window; any other value, such as 0.5, turns
        // FLAG_DIM_BEHIND on.
        if (alpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The changed attributes take effect only once they are set back on the window.
        activity.getWindow().setAttributes(lp);
    }
}
