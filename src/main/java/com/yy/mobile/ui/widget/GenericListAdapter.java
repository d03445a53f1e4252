/*
 * Deprecated abstract list adapter whose type parameter is bounded by its own empty inner holder
 * class.
 */
package com.yy.mobile.ui.widget;

import android.widget.BaseAdapter;

@Deprecated
public abstract class GenericListAdapter<T extends GenericListAdapter.GenericViewHolder> extends BaseAdapter {

    public class GenericViewHolder {
    }

}
