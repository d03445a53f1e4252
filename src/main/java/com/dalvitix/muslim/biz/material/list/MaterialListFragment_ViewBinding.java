/*
 * Butter Knife view binding for the fragment. The constructor finds the recycler view and the
 * refresh layout in the inflated view and assigns them to the fragment's fields. It fails if
 * either id is missing or has another type. unbind nulls those fields and drops the target.
 */
package com.dalvitix.muslim.biz.material.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvitix.muslim.R;

public class MaterialListFragment_ViewBinding<T extends MaterialListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MaterialListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;

        this.target = null;
    }
}
