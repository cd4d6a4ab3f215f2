/*
 * Stacks its children vertically as full-size pages and shows either the first or the second,
 * switching when the user drags past the end of the visible page. onInterceptTouchEvent decides
 * whether a drag belongs to the container, onTouchEvent turns the drag distance into a state
 * change, and setState moves the pages by asking for a new layout. The state field is the one
 * value that both the layout and the touch code read, and listeners hear only real changes.
 */
package com.jalvolor.shopdetails.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上拉查看详情：第一个子控件是商品信息，滑到底部继续上拉打开第二个子控件（详情），下拉关闭
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum SlideState {
        OPEN, CLOSE
    }

    public interface OnSlideDetailsListener {
        void onStatusChanged(SlideState state);
    }

    private SlideState state = SlideState.CLOSE;
    private OnSlideDetailsListener listener;
    /**
     * Minimum drag in pixels before a move counts as a slide, taken from the system's scaled touch
     * slop.
     */
    private final int touchSlop;
    /**
     * Y of the last ACTION_DOWN. It is recorded in onInterceptTouchEvent and reused by
     * onTouchEvent to measure the whole drag.
     */
    private float downY;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    public void smoothOpen(boolean smooth) {
        setState(SlideState.OPEN);
    }

    public void smoothClose(boolean smooth) {
        setState(SlideState.CLOSE);
    }

    private void setState(SlideState newState) {
        // An unchanged state returns early, so repeated MOVE events past the slop neither relayout
        // nor notify again.
        if (state == newState) {
            return;
        }
        state = newState;
        // Positions come only from onLayout, so this layout pass is what actually moves the pages.
        requestLayout();
        if (listener != null) {
            listener.onStatusChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is measured to exactly the container's size, so each page fills the view
            // and onLayout can place them one height apart.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // When open, everything shifts up by one height. With height 1000, child 0 sits at -1000
        // (off screen) and child 1 at 0; when closed they sit at 0 and 1000.
        int offset = state == SlideState.OPEN ? -height : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = offset + i * height;
            child.layout(0, top, r - l, top + height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both the info page and the details page are needed. With fewer children, every event
        // passes through untouched.
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // An upward drag (negative dy) past the slop while closed is taken only when the
                // first page cannot scroll further down. Otherwise the info page's own scrolling
                // would be stolen.
                if (state == SlideState.CLOSE && dy < -touchSlop && !getChildAt(0).canScrollVertically(1)) {
                    return true;
                }
                // Mirrors the closed case: a downward drag is taken only once the details page is
                // scrolled to its top.
                if (state == SlideState.OPEN && dy > touchSlop && !getChildAt(1).canScrollVertically(-1)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // MOVE and UP are both checked, so the switch happens as soon as the drag passes the slop.
        // With a slop of 8, dy -20 opens and dy 20 closes, while anything from -8 to 8 leaves the
        // state alone.
        if (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy < -touchSlop) {
                smoothOpen(true);
            } else if (dy > touchSlop) {
                smoothClose(true);
            }
        }
        // Returning true keeps the rest of the gesture coming to this view after the intercept.
        return true;
    }
}
