/*
 * RecyclerView holder that caches child views by id, so binding code can fetch a row's children
 * repeatedly without a new findViewById each time. It works like BaseListAdapter.ViewHolder for
 * RecyclerView adapters.
 */
package com.dalvitix.muslim.base.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    SparseArray<View> views = new SparseArray<>();
    private View itemView;

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public View getConvertView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Ids not found are stored as null and searched again on the next call, since a null entry
        // reads as missing.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId, Class<T> clazz) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
