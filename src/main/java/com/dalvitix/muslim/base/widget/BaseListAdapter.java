/*
 * Base ListView adapter that keeps its items in a list, inflates one layout per view type and
 * leaves binding to subclasses. getView inflates a row only when no recycled view is offered,
 * keeps a ViewHolder in the row's tag and hands both to bindView. The holder caches child lookups,
 * so repeated binds skip findViewById.
 */
package com.dalvitix.muslim.base.widget;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;

    protected List<T> mData = new LinkedList<>();

    protected LayoutInflater inflater;

    @Override
    public final int getCount() {
        return mData.size();
    }

    @Override
    public final T getItem(int i) {
        return mData.get(i);
    }

    /**
     * Item ids are just positions, so they shift when items are inserted or removed.
     */
    @Override
    public final long getItemId(int i) {
        return i;
    }

    /**
     * With clear false the new items are appended; a null list adds nothing but still refreshes,
     * so setData(null, true) empties the adapter.
     */
    public final void setData(List<T> data, boolean clear) {
        if (clear) {
            mData.clear();
        }
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made through it show only after notifyDataSetChanged.
     */
    public final List<T> getData() {
        return mData;
    }

    public BaseListAdapter(Activity activity) {
        mContext = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View convertView2;
        ViewHolder holder2;

        int viewType = getItemViewType(position);
        T data = getItem(position);
        boolean converted;

        if (convertView == null) {
            convertView2 = inflater.inflate(getLayoutId(viewType), null);
            holder2 = new ViewHolder(convertView2);
            convertView2.setTag(holder2);
            converted = false;
        } else {
            convertView2 = convertView;
            holder2 = (ViewHolder) convertView2.getTag();
            // converted tells bindView the row is reused and may still show the previous item's
            // state.
            converted = true;
        }

        bindView(viewType, position, data, holder2, converted);

        return convertView2;
    }

    protected abstract int getLayoutId(int type);

    protected abstract void bindView(int type, int position, T data, ViewHolder holder, boolean convert);

    public static class ViewHolder {

        private View itemView;
        SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View convertView) {
            this.itemView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int viewId) {
            // A child that is not found is stored as null, which the next call treats as missing
            // and searches for again.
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
}
