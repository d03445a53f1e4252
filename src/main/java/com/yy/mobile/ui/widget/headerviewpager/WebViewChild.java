/*
 * Implements ScrollChild for WebView, keeping a preallocated two-element location array and a
 * Rect.
 */
package com.yy.mobile.ui.widget.headerviewpager;

import android.graphics.Rect;
import android.webkit.WebView;

public class WebViewChild implements ScrollChild<WebView> {

    private final int[] location = new int[2];
    private final Rect visibleRect = new Rect();
}
