/*
 * Reserves size pixels after every item except the last and fills that space with a rectangle
 * drawn in paint, light grey by default. getItemOffsets and onDraw both use isLast, so the last
 * item gets neither the space nor the line. In a vertical list the line spans the parent's width
 * inside its padding; in a horizontal one it spans the parent's height.
 */
package com.jalvolor.taipulibrary.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A plain line between the items of a list; orientation 1 (the default) for a vertical list,
 * 0 for a horizontal one.
 */
public class DividerLine extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Paint paint = new Paint();
    /** 线宽 px */
    private int size = 1;

    public DividerLine() {
        this(RecyclerView.VERTICAL);
    }

    public DividerLine(int orientation) {
        this.orientation = orientation;
        paint.setColor(Color.LTGRAY);
    }

    /**
     * Both the reserved space and the drawn thickness read this field, so the two always match.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            return;
        }
        // Any value other than RecyclerView.VERTICAL is treated as horizontal.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children attached to the RecyclerView are visited, so lines are drawn only for
        // items on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                // Adding the translation makes the line follow a child that is animating, for
                // example during an item move, instead of staying at the child's layout position.
                int top = child.getBottom() + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight() + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the adapter position, so the last item is found correctly no matter which children
        // are on screen.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
