/*
 * Gives each RecyclerView item offsets so that neighbouring cells are separated by one gap, the
 * whole grid has an edge margin, and every cell in a line keeps the same size. The span count and
 * orientation come from the layout manager when it is a GridLayoutManager or LinearLayoutManager.
 * Otherwise the constructor's span count and the orientation field are used. For horizontal
 * layouts the same numbers are moved onto the other axis.
 */
package com.jalvolor.taipulibrary.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing for a grid (or a one-span list): a gap between neighbouring items and an edge
 * space around the whole grid, both in px. The constructor sets both to the same value.
 */
public class GridItemDeccoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int edgeSpacing;
    /**
     * Used when the layout manager is not a LinearLayoutManager; 1 vertical, 0 horizontal.
     */
    public int orientation = RecyclerView.VERTICAL;

    /**
     * Fallback span count, used only when the layout manager is not a GridLayoutManager.
     */
    private final int spanCount;

    public GridItemDeccoration(int space) {
        this(space, 1);
    }

    public GridItemDeccoration(int space, int spanCount) {
        this.spanCount = spanCount;
        spacing = edgeSpacing = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spans = spanCount;
        int orient = orientation;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            spans = ((GridLayoutManager) manager).getSpanCount();
        }
        // GridLayoutManager extends LinearLayoutManager, so this also reads a grid's orientation.
        if (manager instanceof LinearLayoutManager) {
            orient = ((LinearLayoutManager) manager).getOrientation();
        }
        // Keeps the divisions below safe when the span count is zero or negative.
        spans = Math.max(spans, 1);
        int gap = spacing;
        int edge = edgeSpacing;

        int column = position % spans;
        int line = position / spans;
        // Example: with 7 items and 3 spans, (7 - 1) / 3 = 2, so positions 6 and up are in the
        // last line and get the edge as trailing space.
        boolean lastLine = line == (state.getItemCount() - 1) / spans;
        // Each item of a line gets the same share of the line's total spacing, so all items
        // keep the same size: start_i = edge + i * (gap - share).
        int share = (2 * edge + (spans - 1) * gap) / spans;
        int start = edge + column * (gap - share);
        int end = share - start;
        // Only the first line gets edge space before it. Every other line relies on the gap left
        // after the line above.
        int before = line == 0 ? edge : 0;
        int after = lastLine ? edge : gap;
        if (orient == RecyclerView.VERTICAL) {
            outRect.set(start, before, end, after);
        } else {
            outRect.set(before, start, after, end);
        }
    }
}
