/*
 * ViewGroup that arranges its children in equal cells of a fixed column count, filled row by row.
 * onMeasure sizes the layout to the largest child and stores the child count. onLayout uses that
 * count to split the actual bounds into cells separated by gridMargin and remeasures children to
 * the cell size. Children can be added from a GridAdapter, and setOnItemClickListener must be
 * called after setGridAdapter because it attaches handlers per adapter position.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.framework.ResourceIds;

public class CustomGridLayout extends ViewGroup {

    private final String TAG = "MyGridLayout";

    /**
     * Defaults of 2 columns and 2 px spacing apply when no attributes are given; XML can override
     * both.
     */
    int gridMargin = 2, gridColumns = 2;
    /**
     * Written by onMeasure and read by onLayout, so layout relies on a measure pass having run
     * first; the count includes GONE children.
     */
    int count = 0;
    GridAdapter adapter;
    private int maxChildWidth = 0, maxChildHeight = 0 ;

    public CustomGridLayout(Context context) {
        this(context, null);
    }

    public CustomGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, ResourceIds.styleable.CustomGridLayout);
            gridColumns = ta.getInteger(ResourceIds.styleable.CustomGridLayout_gridColumns, 2);
            gridMargin = (int) ta.getDimension(ResourceIds.styleable.CustomGridLayout_gridMargin, 2);
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        maxChildWidth = 0;
        maxChildHeight = 0 ;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Children are measured unconstrained, with the parent's size only as a hint, to find
        // their natural size.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize,
                MeasureSpec.UNSPECIFIED);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize,
                MeasureSpec.UNSPECIFIED);

        count = getChildCount();
        if(count == 0) {
            super.onMeasure(childWidthSpec, childHeightSpec);
            return;
        }

        for (int i = 0; i < count; i++) {
            View v = this.getChildAt(i);
            if(v.getVisibility() != GONE){
                v.measure(childWidthSpec, childHeightSpec);
                maxChildWidth = Math.max(maxChildWidth, v.getMeasuredWidth()) ;
                maxChildHeight = Math.max(maxChildHeight,v.getMeasuredHeight()) ;
            }
        }

        //根据父布局给出的约束调整最终尺寸
        setMeasuredDimension(resolveSize(maxChildWidth, widthMeasureSpec),
                resolveSize(maxChildHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        int height = bottom - top;
        int width = right - left;
        int rowCount;
        // Rows are the child count divided by the column count, rounded up: 5 children in 2
        // columns give 3 rows.
        if(count % gridColumns == 0) {
            rowCount = count / gridColumns;
        } else {
            rowCount = count / gridColumns + 1;
        }
        if(count == 0) return;

        // Width 300, margin 2 and 2 columns give (300 - 2) / 2 = 149 px per cell, with the second
        // column starting at 151.
        int cWidth = (width - gridMargin * (gridColumns - 1)) / gridColumns;
        // Height reserves one margin per row because the first row starts at t = gridMargin:
        // height 200 with 3 rows gives (200 - 6) / 3 = 64.
        int cHeight = ( height - gridMargin * rowCount)/rowCount;

        for(int t=gridMargin,i=0;i<rowCount;i++){
            for(int j=0;j<gridColumns;j++){
                View child = this.getChildAt(i*gridColumns+j);
                // A partly filled last row ends layout at the first empty cell.
                if(child == null) return;
                int childLeft = j*cWidth + gridMargin*j;
                int childRight = childLeft + cWidth;
                // Children are remeasured exactly to the cell size only when their measured size
                // differs, which avoids a second measure on repeated layouts.
                if(cWidth != child.getMeasuredWidth() || cHeight != child.getMeasuredHeight()) {
                    child.measure(MeasureSpec.makeMeasureSpec(cWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cHeight, MeasureSpec.EXACTLY));
                }
                child.layout(childLeft, t, childRight, t + cHeight);
            }
            t += gridMargin + cHeight;
        }
    }

    /**
     * Appends one view per adapter item after any existing children; nothing is removed first.
     */
    public void setGridAdapter(GridAdapter adapter) {
        this.adapter = adapter;
        int n = adapter.getCount();
        for(int i=0;i<n;i++) {
            addView(adapter.getView(i));
        }
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        if(adapter == null) return;
        // Handlers go on child index i, so the reported position equals the adapter position only
        // when the adapter's views are the only children.
        for(int i=0;i<adapter.getCount();i++) {
            final int index = i;
            this.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, index);
                }
            });
        }
    }

    public static interface GridAdapter {
        public int getCount();
        public View getView(int index);
    }

    public static interface OnItemClickListener{
        public void onItemClick(View view,int position);
    }
}
