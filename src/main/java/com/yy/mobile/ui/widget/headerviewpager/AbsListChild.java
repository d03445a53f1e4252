/*
 * Implements ScrollChild for AbsListView, keeping a preallocated two-element location array and a
 * Rect.
 */
package com.yy.mobile.ui.widget.headerviewpager;

import android.graphics.Rect;
import android.widget.AbsListView;

public class AbsListChild implements ScrollChild<AbsListView> {

    private final int[] location = new int[2];
    private final Rect visibleRect = new Rect();
}
