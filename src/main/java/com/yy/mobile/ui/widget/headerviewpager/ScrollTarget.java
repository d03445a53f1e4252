/*
 * Empty generic interface whose type parameter is bounded to View.
 */
package com.yy.mobile.ui.widget.headerviewpager;

import android.view.View;

public interface ScrollTarget<T extends View> {
}
