/*
 * Reserves space after every item except the last and paints the drawable into that space. It does
 * this below each row for a vertical list or to the right of each item otherwise. getItemOffsets
 * and onDraw share the same last-item test and intrinsic size, so the painted dividers fall
 * exactly into the reserved gaps.
 */
package com.jalvolor.taipulibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable (its intrinsic height, or width for a horizontal list) between the rows of a
 * popup list, inset by margin px at both ends.
 */
public class PopupWindowDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Drawable divider;
    private final int margin;

    public PopupWindowDecoration(Context context, int orientation, int drawableRes, int margin) {
        this.orientation = orientation;
        // The drawable is loaded once here and reused, with its bounds reset, for every divider
        // drawn.
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The final item gets no offset, so no trailing divider hangs after the list.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached are visited, so dividers are painted just for visible
        // rows.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                int top = child.getBottom();
                // Example: parent width 400, no padding and margin 16 give a divider from x 16 to
                // 384, starting at the child's bottom edge.
                divider.setBounds(parent.getPaddingLeft() + margin, top,
                        parent.getWidth() - parent.getPaddingRight() - margin, top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                divider.setBounds(left, parent.getPaddingTop() + margin,
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom() - margin);
            }
            divider.draw(c);
        }
    }
}
