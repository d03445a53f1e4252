/*
 * Empty generic interface bounded to View, implemented by AbsListChild, ScrollViewChild and
 * WebViewChild.
 */
package com.yy.mobile.ui.widget.headerviewpager;

import android.view.View;

public interface ScrollChild<T extends View> {
}
