/*
 * Computes each item's offsets from its row index, which is the span group index from the
 * SpanSizeLookup for a grid and the adapter position otherwise. Every row gets space after it
 * except the last one, unless showLastDivider is set. The first row gets space before it only with
 * showFirstDivider.
 */
package com.yy.bimodule.resourceselector.resource.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Blank space between the rows of a list (VERTICAL) or its columns (HORIZONTAL); with a grid, the
 * rows of cells. Space before the first row and after the last is optional.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int orientation;
    private boolean showFirstDivider;
    private boolean showLastDivider;

    public SpaceItemDecoration(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    public void setShowFirstDivider(boolean showFirstDivider) {
        this.showFirstDivider = showFirstDivider;
    }

    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items being removed or not yet bound have no adapter position, and they get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int row = position, lastRow = state.getItemCount() - 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) parent.getLayoutManager();
            row = grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount());
            // Example: with 3 spans of size 1 and 7 items the rows are 0,0,0,1,1,1,2. Item 4 is in
            // row 1 and gets space after it, while item 6 in row 2 gets that space only with
            // showLastDivider.
            lastRow = grid.getSpanSizeLookup().getSpanGroupIndex(lastRow, grid.getSpanCount());
        }
        int before = row == 0 && showFirstDivider ? space : 0;
        int after = row < lastRow || showLastDivider ? space : 0;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }
}
