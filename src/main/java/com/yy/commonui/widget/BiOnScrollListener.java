/*
 * Scroll listener for BiBaseListView that records the current scroll phase. On every scroll state
 * change, it calls the linked list's load-more listener once the last visible item is within
 * loadMoreOffset of the adapter's end. Subclasses get the raw callbacks through onListScrolled and
 * onListScrollStateChanged before this class acts on them. setListView must be called first, as
 * BiBaseListView does when attaching it; without a list view, no load-more check runs.
 */
package com.yy.commonui.widget;

import android.widget.AbsListView;
import android.widget.ListAdapter;

public abstract class BiOnScrollListener implements AbsListView.OnScrollListener {

    public enum ScrollState {
        TOUCH_SCROLL, //手指触摸滑动
        FLING,  //非手指触摸滑动
        IDLE //停止滑动
    }

    private BiBaseListView listView;
    private ScrollState scrollState   = ScrollState.IDLE;
    private boolean     loadingMore   = false;
    private boolean     loadMoreEnabled = true;
    private int loadMoreOffset = 1;

    private int getLoadMoreOffset() {
        return loadMoreOffset;
    }

    public void setLoadMoreOffset(int offset) {
        this.loadMoreOffset = offset;
    }

    private void setScrollState(ScrollState state) {
        this.scrollState = state;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setListView(BiBaseListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        onListScrollStateChanged(view, scrollState);

        // Maps the platform's int scroll states onto ScrollState; any other value keeps the
        // previous state.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                setScrollState(ScrollState.IDLE);
            }
            break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                setScrollState(ScrollState.TOUCH_SCROLL);
            }
            break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
                setScrollState(ScrollState.FLING);
            }
            break;
        }

        BiBaseListView.OnLoadMoreListener loadMoreListener = getLoadMoreListener();
        if (loadMoreListener != null) {
            // The check runs on every state change, including when a scroll starts, not only when
            // it stops.
            checkLoadMore(view.getLastVisiblePosition(), loadMoreListener);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll position events are only forwarded; the load-more check is not made here.
        onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    private void checkLoadMore(int lastVisibleItem, BiBaseListView.OnLoadMoreListener onLoadMoreListener) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            // Fires when nothing is loading, loading is enabled and lastVisibleItem >= count -
            // offset; for example, 20 items with offset 3 fire once the last visible index reaches
            // 17. The condition can hold on several state changes in a row, and onLoadMore is
            // called each time.
            int adapterItemCount = adapter.getCount();
//判断条件二，数据没有在加载中
//判断条件三，列表是允许加载更多
//判断条件四，显示到列表底部附近
            if (!isLoadingMore() && isLoadMoreEnabled() &&
                    lastVisibleItem >= (adapterItemCount - getLoadMoreOffset())) {

                onLoadMoreListener.onLoadMore();
            }
        }
    }

    private BiBaseListView.OnLoadMoreListener getLoadMoreListener() {
        if (listView != null) {
            return listView.getOnLoadMoreListener();
        }
        return null;
    }

    public abstract void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    public abstract void onListScrollStateChanged(AbsListView view, int scrollState);
}
