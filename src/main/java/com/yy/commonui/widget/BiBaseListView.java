/*
 * ListView that asks for more data as scrolling nears the end of its adapter. Setting a load-more
 * listener creates a BiOnScrollListener the first time, links it back to this view and installs it
 * as the scroll listener. On each scroll state change, that listener fetches the load-more
 * listener from this view. setBiOnScrollListener swaps in a listener supplied by the caller.
 */
package com.yy.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class BiBaseListView extends ListView {

    public interface DataLoadDisplayer {}

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * How many items before the adapter's end loading starts; it reaches the scroll listener only
     * inside setOnLoadMoreListener, so set it before that call.
     */
    private int loadMoreOffset = 3;

    protected OnLoadMoreListener onLoadMoreListener;

    private BiOnScrollListener scrollListener;

    protected DataLoadDisplayer dataLoadDisplayer;

    public BiBaseListView(Context context) {
        super(context);
    }

    public BiBaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BiBaseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataLoadDisplayer(DataLoadDisplayer dataLoadDisplayer) {
        this.dataLoadDisplayer = dataLoadDisplayer;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;

        if (scrollListener == null) {
            // Created and attached only once; later calls only replace the load-more listener and
            // re-apply the offset.
            scrollListener = createScrollListener();
            attachScrollListener();
        }

        scrollListener.setLoadMoreOffset(loadMoreOffset);
    }

    private BiOnScrollListener createScrollListener() {
        return new BiOnScrollListener() {
            @Override
            public void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onListScrollStateChanged(AbsListView view, int scrollState) {

            }
        };
    }

    public void setLoadMoreOffset(int loadMoreOffset) {
        this.loadMoreOffset = loadMoreOffset;
    }

    private void attachScrollListener() {
        scrollListener.setListView(this);
        setOnScrollListener(scrollListener);
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return onLoadMoreListener;
    }

    public void setBiOnScrollListener(BiOnScrollListener scrollListener) {
        // The replacement is linked to this view so it can find the load-more listener, but it
        // gets loadMoreOffset only when setOnLoadMoreListener next runs.
        this.scrollListener = scrollListener;
        attachScrollListener();
    }
}
