/*
 * Item decoration that adds top spacing to a single item and zero insets on every other side.
 */
package com.duowan.baseui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing;

    public TopSpacingDecoration(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // RecyclerView resets outRect to zero before each call, so every item other than adapter
        // position 1 gets no offset at all.
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = 0;

        // topSpacing applies only to the item at adapter position 1.
        if (parent.getChildAdapterPosition(view) == 1){
            outRect.top = topSpacing;
        }
    }
}
