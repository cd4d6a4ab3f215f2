/*
 * Holds one scrollable child, plus a header placed just above the layout's top edge and a footer
 * just below its bottom edge. A single offset value shows them through translation: positive
 * values show the header and negative values show the footer. Touch handling turns a vertical drag
 * at the child's scroll limit into that offset. Releasing the drag either settles into the
 * refreshing or loading state or animates back to zero. The state setters, the scroll listener and
 * the release logic all go through animateTo and updateIndicators, so the indicator position and
 * text stay consistent with refreshing and loadingMore.
 */
package com.jalvolor.taipulibrary.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多布局，只包含一个可滚动的子View（如 RecyclerView）
 * <p>
 * Pulling down while the child is at its top and letting go past the header height calls
 * onRefresh; pushing up while the child is at its bottom, or a RecyclerView child scrolling to its
 * last item, calls onLoadMore. Both indicators stay shown until setRefreshing(false) /
 * setLoadMore(false); callers that answer a page with setRefreshing(false) or setCanLoadMore(…)
 * end a load-more that way too.
 */
public class SwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The offset moves half as far as the finger. Example: a 200 px drag gives an offset of 100.
     */
    private static final float DRAG_RATE = 0.5f;

    private final LinearLayout header;
    private final LinearLayout footer;
    private final TextView headerText;
    private final TextView footerText;
    private final ProgressBar headerProgress;
    private final ProgressBar footerProgress;
    /**
     * 50 dp in px. It is the release threshold, the resting height while refreshing or loading,
     * and the header and footer height.
     */
    private final int indicatorHeight;
    private final int touchSlop;
    /**
     * The first child, picked in onFinishInflate. Header, footer and child are wired only there,
     * so this layout is meant to be inflated from XML.
     */
    private View target;

    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private boolean targetScrollWithLayout = false;
    /**
     * The gesture, scroll and release paths start neither refreshing nor loading more while the
     * other is already active.
     */
    private boolean refreshing;
    private boolean loadingMore;

    /** >0: 头部露出的高度；<0: 底部露出的高度 */
    private int offset;
    /**
     * At most one offset animation runs; each new animation or drag cancels the one before.
     */
    private ValueAnimator animator;
    private float downY;
    private float dragStartY;
    private boolean dragging;
    private boolean pullDown;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Example: at density 3 this is 150 px.
        indicatorHeight = Math.round(50 * getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        footer = new LinearLayout(context);
        headerProgress = new ProgressBar(context);
        footerProgress = new ProgressBar(context);
        headerText = new TextView(context);
        footerText = new TextView(context);
        setupIndicator(header, headerProgress, headerText);
        setupIndicator(footer, footerProgress, footerText);
        // The indicators start invisible, so until setDefaultView(true) a pull only opens blank
        // space.
        setDefaultView(false);
    }

    private void setupIndicator(LinearLayout indicator, ProgressBar progress, TextView text) {
        indicator.setGravity(Gravity.CENTER);
        // The progress circle is half the indicator's height, and the text sits a quarter of that
        // height to its right.
        int size = indicatorHeight / 2;
        progress.setVisibility(GONE);
        indicator.addView(progress, new LinearLayout.LayoutParams(size, size));
        text.setTextSize(13);
        text.setPadding(size / 2, 0, 0, 0);
        indicator.addView(text);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child is read before header and footer are appended, so it is child 0 and they
        // follow it.
        target = getChildAt(0);
        // Added after the child so they draw over it when the child does not move with them.
        addView(header);
        addView(footer);
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // A downward scroll that leaves the list unable to scroll further means its
                    // end was reached.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        this.pushLoadMoreListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Changing whether load-more is allowed also ends a load already in progress.
        if (loadingMore) {
            setLoadMore(false);
        }
    }

    /**
     * 是否显示默认的头部、底部（进度圈和文字）；不显示时拉动只留出空白
     */
    public void setDefaultView(boolean show) {
        header.setVisibility(show ? VISIBLE : INVISIBLE);
        footer.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * 子View是否跟随拉动一起移动；否则头部、底部盖在子View上
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
        applyOffset();
    }

    /**
     * 显示或结束刷新状态；由代码设为 true 时不回调 onRefresh
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            animateTo(indicatorHeight);
        } else if (loadingMore) {
            setLoadMore(false);
        } else if (offset > 0) {
            animateTo(0);
        }
        updateIndicators();
    }

    /**
     * 显示或结束加载更多状态；由代码设为 true 时不回调 onLoadMore
     */
    public void setLoadMore(boolean loadMore) {
        this.loadingMore = loadMore;
        if (loadMore) {
            animateTo(-indicatorHeight);
        } else if (offset < 0) {
            animateTo(0);
        }
        updateIndicators();
    }

    private void startLoadMore() {
        if (canLoadMore && pushLoadMoreListener != null && !loadingMore && !refreshing) {
            setLoadMore(true);
            pushLoadMoreListener.onLoadMore();
        }
    }

    private boolean canPull() {
        return canRefresh && pullRefreshListener != null && !refreshing && !loadingMore
                && !target.canScrollVertically(-1);
    }

    private boolean canPush() {
        return canLoadMore && pushLoadMoreListener != null && !refreshing && !loadingMore
                && !target.canScrollVertically(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measure takes the full size the spec allows, even for wrap_content.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        int indicatorSpec = MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY);
        // Header and footer span the full width, ignoring padding, unlike the child.
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), indicatorSpec);
        footer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), indicatorSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
        }
        // Both indicators sit just outside the bounds, and only translation brings them into view.
        // Example: an offset of 150 with a 150 px header moves it to 0..150.
        header.layout(0, -indicatorHeight, width, 0);
        footer.layout(0, height, width, height + indicatorHeight);
        // Reapplies the current offset, so a relayout during a refresh keeps the header in view.
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || target == null) {
            return false;
        }
        handleDragStart(ev);
        // Once a drag starts, this layout takes the gesture away from the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || target == null) {
            return false;
        }
        // Drag detection also runs here for gestures the child did not consume, which arrive
        // directly without interception.
        handleDragStart(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && dragging) {
            // Measured from where the drag began rather than the touch-down point, so the slop
            // distance adds no jump.
            float distance = (ev.getY() - dragStartY) * DRAG_RATE;
            // Example: with a 150 px indicator, a 1000 px pull gives 500, which is clamped to 450.
            // A push can never produce a positive offset.
            offset = pullDown ? (int) Math.max(0, Math.min(distance, indicatorHeight * 3))
                    : (int) Math.min(0, Math.max(distance, -indicatorHeight * 3));
            applyOffset();
            updateIndicators();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            finishDrag();
        }
        // Consumes everything, so this layout keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Starts a drag once the finger has moved past the touch slop in a direction the child cannot
     * scroll any further.
     */
    private void handleDragStart(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // The sign of the movement picks the direction, and only a direction whose
                // conditions allow it can start a drag.
                if (!dragging && Math.abs(dy) > touchSlop && (dy > 0 ? canPull() : canPush())) {
                    dragging = true;
                    pullDown = dy > 0;
                    dragStartY = ev.getY();
                    // A collapse still animating would otherwise overwrite the offset the finger
                    // is setting.
                    if (animator != null) {
                        animator.cancel();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void finishDrag() {
        // Example: with a 150 px indicator, releasing at 160 starts a refresh, while releasing at
        // 140 collapses.
        if (pullDown && offset >= indicatorHeight) {
            setRefreshing(true);
            pullRefreshListener.onRefresh();
        } else if (!pullDown && -offset >= indicatorHeight) {
            setLoadMore(true);
            pushLoadMoreListener.onLoadMore();
        } else {
            animateTo(0);
        }
    }

    private void animateTo(int to) {
        if (animator != null) {
            animator.cancel();
        }
        // Animates over 200 ms from the present offset, so it also works from partway positions.
        animator = ValueAnimator.ofInt(offset, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame updates offset and translations, but not the indicator text.
                offset = (Integer) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.start();
    }

    private void applyOffset() {
        // The header moves only for positive offsets and the footer only for negative ones, so the
        // hidden one stays off-screen.
        header.setTranslationY(Math.max(offset, 0));
        footer.setTranslationY(Math.min(offset, 0));
        if (target != null) {
            // When the child does not follow, it stays put and the indicators slide over it.
            target.setTranslationY(targetScrollWithLayout ? offset : 0);
        }
    }

    private void updateIndicators() {
        headerProgress.setVisibility(refreshing ? VISIBLE : GONE);
        // The text shows the active state first; otherwise it shows whether releasing now would
        // pass the threshold.
        headerText.setText(refreshing ? "正在刷新..." : offset >= indicatorHeight ? "松开刷新" : "下拉刷新");
        footerProgress.setVisibility(loadingMore ? VISIBLE : GONE);
        footerText.setText(loadingMore ? "正在加载..." : -offset >= indicatorHeight ? "松开加载更多" : "上拉加载更多");
    }
}
