/*
 * Pauses and resumes ImageLoader2 loading to follow an AbsListView's scroll state. It then
 * forwards every scroll callback to an optional delegate, so this listener can be chained in front
 * of another one.
 */
package com.yy.mobile.image;

import android.widget.AbsListView;

import com.yy.mobile.imageloader.ImageLoader2;

/**
 * list滚动的时候pause加载，停止的时候resume加载
 */
public class ListScrollListener implements AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener delegate;
    private boolean pauseOnTouchScroll;
    private boolean pauseOnFling;

    /**
     * With this constructor both pause flags stay false and there is no delegate, so the listener
     * only ever resumes loading.
     */
    public ListScrollListener() {
    }

    public ListScrollListener(boolean pauseOnTouchScroll, boolean pauseOnFling, AbsListView.OnScrollListener delegate) {
        this.pauseOnTouchScroll = pauseOnTouchScroll;
        this.pauseOnFling = pauseOnFling;
        this.delegate = delegate;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle always resumes, even if nothing was paused; touch scrolling and flinging pause only
        // when their flag is set. The delegate is called after the loader state has been changed.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                ImageLoader2.resumeLoading();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnTouchScroll) {
                    ImageLoader2.pauseLoading();
                }
                break;
            case SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    ImageLoader2.pauseLoading();
                }
                break;
        }
        if (delegate != null) {
            delegate.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (delegate != null) {
            delegate.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
