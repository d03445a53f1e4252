/*
 * Gives items in a two-column RecyclerView grid equal gaps at the outer edges and between the
 * columns, and removes the spacing around a list header. For each item it reads the span index
 * from the view's layout params and the span count from the layout manager. It then sets the left,
 * right and top offsets by column parity. When the adapter is a BaseQuickAdapter, it also adjusts
 * the offsets for the header or, when there is no header, for the first row.
 */
package com.dalvitix.muslim.biz.material.materiallibrary.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 两列网格的间距，Header不留间距。
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    /**
     * Kept from the previous call. It stays 0 when the layout manager is neither grid type, and
     * then the first-row rule below never applies.
     */
    private int spanCount = 0;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = params.getSpanIndex();
        if ( layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager)layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager){
            spanCount = ((StaggeredGridLayoutManager)layoutManager).getSpanCount();
        }
        // An even span index is the left column. With spacing 20 it gets left 20 and right 10,
        // while the right column gets left 10 and right 20, so the middle gap is also 20.
        if (spanIndex % 2 == 0) {
            outRect.left = spacing;
            outRect.right = spacing / 2;
            outRect.top = spacing;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing;
            outRect.top = spacing;
        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        if ( adapter instanceof BaseQuickAdapter) {
            // With a header present, the view at adapter position 0 gets no offsets at
            // all. Without a header, views below spanCount lose their top spacing only.
            if ( parent.getChildAdapterPosition(view) == 0 && ((BaseQuickAdapter) adapter).getHeaderLayoutCount() > 0) {
                // Header
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = 0;
            } else if ( parent.getChildAdapterPosition(view) < spanCount && ((BaseQuickAdapter) adapter).getHeaderLayoutCount() == 0) {
                // 第一个
                outRect.top = 0;
            }
        }

    }
}
