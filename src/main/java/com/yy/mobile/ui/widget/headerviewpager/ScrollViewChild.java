/*
 * Implements ScrollChild for ScrollView, keeping a preallocated two-element location array and a
 * Rect.
 */
package com.yy.mobile.ui.widget.headerviewpager;

import android.graphics.Rect;
import android.widget.ScrollView;

public class ScrollViewChild implements ScrollChild<ScrollView> {

    private final int[] location = new int[2];
    private final Rect visibleRect = new Rect();
}
