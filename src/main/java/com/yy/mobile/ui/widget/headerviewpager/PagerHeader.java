/*
 * Declares an empty interface with no methods.
 */
package com.yy.mobile.ui.widget.headerviewpager;

public interface PagerHeader {
}
