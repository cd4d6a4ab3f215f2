/*
 * Puts every touch path of the ViewPager behind one flag. While the flag is off, the pager neither
 * intercepts nor consumes touches, so pages change only through code such as setCurrentItem.
 */
package com.jalvolor.taipulibrary.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose pages can only be changed by code until swiping is turned on with
 * setPageScrollChange(true).
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Off by default, so a freshly created pager does not swipe.
     */
    private boolean scrollable = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否允许左右滑动切换页面
     */
    public void setPageScrollChange(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit keeps super from seeing any event while disabled, so no drag can begin
        // and children keep receiving touches.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch unconsumed, letting it pass back to parent views.
        return scrollable && super.onTouchEvent(ev);
    }
}
