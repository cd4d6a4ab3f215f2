/*
 * Turns the dp sizes into pixels once. Each item then gets an edge before the first item, an edge
 * after the last and a gap after every other item. The axis follows a LinearLayoutManager's
 * orientation, and any other layout manager gets vertical offsets.
 */
package com.jalvolor.taipulibrary.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Empty space between the items of a list and at both of its ends, given in dp.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int gap;
    private final int edge;

    public DividerDecoration(Context context, int gapDp, int edgeDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounded to whole pixels, so 8 dp at density 2.75 gives 22 px.
        this.gap = Math.round(gapDp * density);
        this.edge = Math.round(edgeDp * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed has no adapter position, so it gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int before = position == 0 ? edge : 0;
        // A single item is both first and last, so it gets an edge on both sides. With three items
        // the offsets are (edge, gap), (0, gap) and (0, edge).
        int after = position == state.getItemCount() - 1 ? edge : gap;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
