/*
 * Adds spacing between cells of a RecyclerView laid out by a GridLayoutManager or
 * StaggeredGridLayoutManager, and leaves a number of leading header items without offsets. The
 * constructors fix the spacing and the header count. setIncludeEdge and setReverse change how the
 * top/bottom gaps and the left/right gaps are split. getItemOffsets reads these flags on every
 * call, so a change shows up on the next layout pass.
 */
package com.yy.bimodule.resourceselector.resource.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration{

    private int verticalSpacing;
    private int horizontalSpacing;
    /**
     * Adapter positions below this value get no offsets, and later positions are counted from it,
     * so the first item after the headers is column 0 of the first row.
     */
    private int headerCount;

    private boolean includeEdge = false;
    private boolean reverse = false;

    public GridSpacingDecoration(int verticalSpace, int horizontalSpace, int headerCount){
        this.verticalSpacing = verticalSpace;
        this.horizontalSpacing = horizontalSpace;
        this.headerCount = headerCount;
    }

    public GridSpacingDecoration(int space){
        this(space, space, 0);
    }

    public GridSpacingDecoration(int space, int headerCount){
        this(space, space, headerCount);
    }

    public void setIncludeEdge(boolean includeEdge){
        this.includeEdge = includeEdge;
    }

    public void setReverse(boolean reverse){
        this.reverse = reverse;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
        int position = parent.getChildAdapterPosition(view);

        if (position < headerCount) return;

        //拿到布局管理器，根据GridLayoutManager和StaggeredGridLayoutManager分别去解析修饰；
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManger = parent.getLayoutManager();
        if (layoutManger instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManger).getSpanCount();
        } else if (layoutManger instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManger).getSpanCount();
        }
        // Any other layout manager leaves spanCount at -1, so no offsets are set.
        if (spanCount < 0) {
            return;
        }

        // Column among the non-header items; for example, with headerCount 1 and spanCount 3,
        // position 5 gives (5-1)%3 = 1.
        int column = (position - headerCount) % spanCount;

        // With includeEdge, the first row also gets a top gap and every row gets a bottom gap;
        // otherwise only rows after the first get a top gap.
        if (includeEdge) {
            if (position - headerCount < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else if (position - headerCount >= spanCount) {
            outRect.top = verticalSpacing;
        }
        // Mirrors the split: column 0 gets the full spacing on the left and spacing/spanCount on
        // the right.
        if (reverse) {
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
        } else {
            // Neighbouring right and left insets add up to horizontalSpacing: with spacing 12 and
            // spanCount 3, column 0 gets 0/8, column 1 gets 4/4 and column 2 gets 8/0, so each gap
            // is 12.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        }
    }
}
