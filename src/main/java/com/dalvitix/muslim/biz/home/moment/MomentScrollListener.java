/*
 * Scroll listener that records the latest scroll state and forwards every scroll event to an
 * optional wrapped listener. The recycler view and adapter are required at construction and kept
 * in final fields.
 */
package com.dalvitix.muslim.biz.home.moment;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.commonui.widget.BaseRecyclerView;

public class MomentScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerView.OnScrollListener wrappedListener;
    private final BaseRecyclerView mRecyclerView;
    private final BaseQuickAdapter<KvMoment, MomentViewHolder> quickAdapter;
    private int mState;

    public MomentScrollListener(BaseRecyclerView mRecyclerView, BaseQuickAdapter<KvMoment, MomentViewHolder> quickAdapter,
                                RecyclerView.OnScrollListener listener) {
        this.wrappedListener = listener;
        this.mRecyclerView = mRecyclerView;
        this.quickAdapter = quickAdapter;
       // Runs after the fields are assigned so it can test them; a null recycler view or adapter
       // throws RuntimeException.
       checkArguments();
    }

    private void checkArguments() {
        if (mRecyclerView == null) {
            throw new RuntimeException("构造函数中BaseRecyclerView 参数为空");
        }
        if (quickAdapter == null) {
            throw new RuntimeException("构造函数中baseQuickAdapter 参数为空");
        }
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Stored before forwarding, so mState always holds the most recent state.
        mState=newState;

        // The wrapped listener is optional; without it events are only recorded.
        if (wrappedListener != null) {
            wrappedListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (wrappedListener != null) {
            wrappedListener.onScrolled(recyclerView, dx, dy);
        }
    }
}
