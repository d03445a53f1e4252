/*
 * Empty interface extending the raw ScrollTarget type with its own View-bounded parameter.
 */
package com.yy.mobile.ui.widget.headerviewpager;

import android.view.View;

public interface ScrollTargetView<T extends View> extends ScrollTarget {
}
