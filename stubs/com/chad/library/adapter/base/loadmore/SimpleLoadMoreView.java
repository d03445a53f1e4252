// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): a one-line text load-more row.
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SimpleLoadMoreView extends LoadMoreView {
    /**
     * One TextView built in code shows each status as text; the library's SimpleLoadMoreView
     * instead inflates a layout with separate loading, fail and end views.
     */
    @Override
    public View createView(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    @Override
    public void convert(View view) {
        switch (getLoadMoreStatus()) {
            case STATUS_LOADING:
                ((TextView) view).setText("Loading…");
                break;
            case STATUS_FAIL:
                ((TextView) view).setText("Failed to load, tap to retry");
                break;
            case STATUS_END:
                ((TextView) view).setText("No more");
                break;
            default:
                ((TextView) view).setText("");
                break;
        }
    }
}
