/*
 * A row that lays its first child across its full width and places the remaining children side by
 * side beyond its right edge. Revealing those children means scrolling the row left by up to their
 * combined width. open, close and computeScroll animate that scroll through a Scroller. The nested
 * OnSwipeItemTouchListener, attached to the RecyclerView, finds the row under the finger, scrolls
 * it while dragging and snaps it open or shut on release. It also remembers the one row left open,
 * so the next touch elsewhere closes it first.
 */
package com.jalvolor.taipulibrary.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单条目：第一个子View为内容，其余子View为菜单，依次排在内容右侧
 * <p>
 * Swiping is driven by OnSwipeItemTouchListener added to the RecyclerView that holds the items.
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * Drives the animated open and close. The touch listener stops it when a new touch lands on
     * this row.
     */
    private final Scroller scroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        // The content child is measured with this view's own specs, and its height becomes the
        // height of the whole row.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // A positive layout width gives a menu that exact width. Otherwise, including
            // match_parent and wrap_content, the menu is measured unconstrained and takes its
            // natural width.
            int menuWidth = menu.getLayoutParams().width;
            menu.measure(menuWidth > 0 ? MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Example: a row 360 px wide with menus 80 and 100 wide places the content at 0..360
            // and the menus at 360..440 and 440..540. They can be scrolled in by up to 180 px.
            int width = i == 0 ? r - l : child.getMeasuredWidth();
            child.layout(x, 0, x + width, b - t);
            x += width;
        }
    }

    /**
     * 菜单总宽度，即最大滑动距离
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            // GONE children are skipped here just as in onLayout, so the maximum scroll matches
            // what is actually laid out.
            if (getChildAt(i).getVisibility() != GONE) {
                width += getChildAt(i).getMeasuredWidth();
            }
        }
        return width;
    }

    public boolean isOpen() {
        // Any leftward scroll counts as open, including a row partly dragged by hand.
        return getScrollX() > 0;
    }

    public void open() {
        smoothScrollTo(menuWidth());
    }

    public void close() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        // Animates over 250 ms from wherever the row currently sits. invalidate starts the draw
        // pass that calls computeScroll.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called during drawing; each step scrolls and invalidates again until the Scroller
        // reports it has finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    /**
     * Opens and closes the SwipeItemLayout under the finger with a horizontal drag; a touch
     * elsewhere closes the open one.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final int touchSlop;
        /**
         * Row under the finger for the current gesture, or null when the touch is not on a
         * SwipeItemLayout.
         */
        private SwipeItemLayout touched;
        /**
         * Row left open after the last release, or null.
         */
        private SwipeItemLayout opened;
        private float downX;
        private float downY;
        /**
         * The row's scroll at touch-down, so a drag can continue from an open or half-open
         * position.
         */
        private int startScroll;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    touched = find(rv, e.getX(), e.getY());
                    // A touch on any other row, or on no row at all, only closes the open row.
                    // Returning true claims the gesture, and onTouchEvent then ignores it because
                    // touched is null.
                    if (opened != null && opened != touched) {
                        // The touch only closes the open item.
                        opened.close();
                        opened = null;
                        touched = null;
                        return true;
                    }
                    if (touched != null) {
                        // Stops a running open or close animation, so the drag starts from the
                        // row's current position.
                        touched.scroller.forceFinished(true);
                        startScroll = touched.getScrollX();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    // A drag starts only after horizontal movement passes the slop and exceeds
                    // vertical movement. Otherwise the RecyclerView keeps handling the vertical
                    // scroll.
                    if (touched != null && !dragging && Math.abs(dx) > touchSlop
                            && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        dragging = true;
                        // Stops the RecyclerView and its ancestors from intercepting the rest of
                        // this gesture.
                        rv.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                default:
                    break;
            }
            // Once this returns true, the RecyclerView sends the remaining events of the gesture
            // to onTouchEvent.
            return dragging;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (touched == null) {
                return;
            }
            int max = touched.menuWidth();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // A leftward finger movement makes dx negative and increases the scroll.
                    // Example: starting closed and moving 60 px left gives a scroll of 60, clamped
                    // to between 0 and the menu width.
                    int x = (int) (startScroll - (e.getX() - downX));
                    touched.scrollTo(Math.max(0, Math.min(x, max)), 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Snaps by the halfway point. Example: with menus 180 wide, a release at 91
                    // opens the row and a release at 90 closes it.
                    if (touched.getScrollX() > max / 2) {
                        touched.open();
                        opened = touched;
                    } else {
                        touched.close();
                        opened = null;
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * The innermost SwipeItemLayout under (x, y), given in parent's coordinates.
         */
        private static SwipeItemLayout find(ViewGroup parent, float x, float y) {
            // Walks the children from last to first, so a child drawn on top of another is tested
            // first.
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                View child = parent.getChildAt(i);
                // Turns (x, y) into the child's own coordinates by adding the parent's scroll and
                // subtracting the child's position and translation.
                float localX = x + parent.getScrollX() - child.getLeft() - child.getTranslationX();
                float localY = y + parent.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() != VISIBLE || localX < 0 || localY < 0
                        || localX >= child.getWidth() || localY >= child.getHeight()) {
                    continue;
                }
                if (child instanceof ViewGroup) {
                    // Searches inside a matching ViewGroup first, so a SwipeItemLayout nested
                    // deeper wins over an outer one.
                    SwipeItemLayout inner = find((ViewGroup) child, localX, localY);
                    if (inner != null) {
                        return inner;
                    }
                }
                if (child instanceof SwipeItemLayout) {
                    return (SwipeItemLayout) child;
                }
            }
            return null;
        }
    }
}
