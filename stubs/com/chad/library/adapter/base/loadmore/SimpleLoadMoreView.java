package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's SimpleLoadMoreView (not served): the row under a
 * list that shows a spinner while the next page loads, a retry text after a failure and an end
 * text when there is no more.
 */
public class SimpleLoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int status = STATUS_DEFAULT;
    private boolean endGone;

    public void setLoadMoreStatus(int status) {
        this.status = status;
    }

    public int getLoadMoreStatus() {
        return status;
    }

    public void setLoadMoreEndGone(boolean endGone) {
        this.endGone = endGone;
    }

    public View createView(ViewGroup parent) {
        FrameLayout row = new FrameLayout(parent.getContext());
        int height = (int) (40 * parent.getResources().getDisplayMetrics().density);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        row.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(height, height, Gravity.CENTER));
        TextView text = new TextView(parent.getContext());
        row.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return row;
    }

    /** Shows the current status in a row made by createView. */
    public void convert(View row) {
        ViewGroup group = (ViewGroup) row;
        group.getChildAt(0).setVisibility(status == STATUS_LOADING || status == STATUS_DEFAULT ? View.VISIBLE : View.GONE);
        TextView text = (TextView) group.getChildAt(1);
        text.setText(status == STATUS_FAIL ? "Load failed, tap to retry" : status == STATUS_END ? "No more" : "");
        row.setVisibility(status == STATUS_END && endGone ? View.GONE : View.VISIBLE);
    }
}
