/*
 * Declares an abstract list adapter whose only member is an empty inner view-holder class.
 */
package com.yy.mobile.ui.widget;

import android.widget.BaseAdapter;

public abstract class SimpleListAdapter extends BaseAdapter {

    public class SimpleViewHolder {

    }

}
