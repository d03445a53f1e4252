package com.yy.bimodule.resourceselector.resource.adapter;

import android.view.View;

/**
 * Does nothing by default; override onItemClick to receive the clicked adapter position.
 */
public class OnItemClickListener {

    /** event handler for item click */
    public void onItemClick(View view, int position) {
    }
}
