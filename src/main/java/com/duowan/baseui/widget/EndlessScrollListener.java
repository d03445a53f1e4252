/*
 * Scroll listener that asks a callback for more items when scrolling stops near the end of a list.
 * onScroll records whether the visible range has come within threshold items of the end.
 * onScrollStateChanged acts on that flag only once scrolling goes idle. Both callbacks then
 * forward the event to the wrapped listener, if one is set.
 */
package com.duowan.baseui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.yy.mobile.util.log.LogFacade;

public class EndlessScrollListener implements AbsListView.OnScrollListener {

    private boolean reachedBottom;
    private boolean mLoading;
    private ListView listView;
    private View loadingView;
    private ViewGroup footerContainer;
    private StatusLayout statusLayout;
    private int threshold;
    private LoadMoreCallback loadMoreCallback;
    private AbsListView.OnScrollListener wrappedScrollListener;

    protected void showLoading() {
        LogFacade.verbose("EndlessListScrollListener", "onLoading");
        mLoading = true;
        if (footerContainer != null) {
            footerContainer.addView(loadingView);
        }

        if (listView != null) {
            listView.addFooterView(loadingView);
        }

        if (statusLayout != null) {
            statusLayout.showLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the visible range comes within threshold items of the end. For example, with
        // threshold 2 and 20 items, first 15 plus 4 visible gives 19 >= 18. An empty list never
        // counts as the bottom.
        reachedBottom = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - threshold);
        if (!reachedBottom) {
            if (statusLayout != null) {
                statusLayout.hideLoading();
            }
        }

        if (wrappedScrollListener != null) {
            wrappedScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (loadMoreCallback != null) {
                // showLoading sets mLoading before onLoadMore runs, so a later idle event cannot
                // start another load while the flag is set.
                if (reachedBottom && !mLoading && loadMoreCallback.canLoadMore()) {
                    showLoading();
                    loadMoreCallback.onLoadMore();
                }
            }
        }

        if (wrappedScrollListener != null) {
            wrappedScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public interface LoadMoreCallback {
        void onLoadMore();

        boolean canLoadMore();
    }
}
