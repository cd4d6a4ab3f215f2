/*
 * Creates one child view per adapter item and places the children left to right, starting a new
 * row when the next one would run past the right padding; child margins count toward each tag's
 * space. Any change the adapter reports rebuilds every child. Checked state is kept by position in
 * a SparseBooleanArray rather than in the views, so it survives rebuilds and is applied to each
 * new child.
 */
package com.jalvolor.taipulibrary.view.FlowTagLayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签布局：标签由 ListAdapter 提供，一行放不下时换行
 * <p>
 * Checked mode: 0 none, 1 single, 2 multiple. A checked tag view is setSelected(true). Clicks go
 * to the OnTagClickListener in every mode and to the OnTagSelectListener in modes 1 and 2.
 */
public class FlowTagLayout extends ViewGroup {

    private ListAdapter adapter;
    /**
     * Every notifyDataSetChanged throws away all tag views and creates them again, so any view
     * state other than the checked flag is lost.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };
    /**
     * Stays 0 until it is set, so by default clicks never change the checked state.
     */
    private int checkedMode;
    /** 可在设置适配器之前设置 */
    private final SparseBooleanArray checked = new SparseBooleanArray();
    private OnTagClickListener tagClickListener;
    private OnTagSelectListener tagSelectListener;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // Stops listening to the old adapter so its changes no longer rebuild this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        reloadData();
    }

    public void setTagCheckedMode(int mode) {
        this.checkedMode = mode;
    }

    public void setTagChecked(boolean isChecked, int position) {
        checked.put(position, isChecked);
        // Only positions below the child count have a view. For other positions just the stored
        // flag changes, and it is applied at the next rebuild.
        if (position < getChildCount()) {
            getChildAt(position).setSelected(isChecked);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.tagSelectListener = listener;
    }

    private void reloadData() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No convertView is passed, so the adapter inflates a new view for every item.
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            // Params without margins are replaced with wrap-content margin params, because
            // measuring and layout cast every child's params to MarginLayoutParams.
            addView(child, params instanceof MarginLayoutParams ? params
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            child.setSelected(checked.get(i));
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked(v, position);
                }
            });
        }
    }

    private void onTagClicked(View view, int position) {
        if (tagClickListener != null) {
            tagClickListener.onTagClick(this, view, position);
        }
        if (checkedMode != 1 && checkedMode != 2) {
            return;
        }
        // The new value is worked out before the map is cleared. In single mode, tapping the
        // checked tag unchecks it and leaves nothing checked, while tapping another tag checks
        // only that one.
        boolean nowChecked = !checked.get(position);
        if (checkedMode == 1) {
            checked.clear();
        }
        checked.put(position, nowChecked);
        // The children are scanned in order, so the listener gets positions in ascending order.
        // For example, checking tag 3 and then tag 0 in multiple mode reports [0, 3].
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(checked.get(i));
            if (checked.get(i)) {
                selected.add(i);
            }
        }
        if (tagSelectListener != null) {
            tagSelectListener.onTagSelect(this, selected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width, as inside a horizontal scroller, nothing wraps and all tags
        // stay in one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No used width is passed, so each child is measured against the full width and may be
            // as wide as the whole row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test puts a tag wider than maxWidth on a row of its own instead of
            // adding an empty row before it. For example, with maxWidth 300 and three tags 120
            // wide, the rows are [120, 120] and [120], because 240 + 120 > 300.
            if (bounded && lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row never triggers a wrap, so it is added here. resolveSize then fits the
        // totals to the width and height specs.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the right limit in the view's own coordinates, because children are placed
        // relative to this view.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // This is the same wrap test as in onMeasure but without the bounded check, so rows
            // break at the width the view was actually given.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    /**
     * These overrides give children from XML or with plain LayoutParams a MarginLayoutParams,
     * which the casts in measuring and layout rely on.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
