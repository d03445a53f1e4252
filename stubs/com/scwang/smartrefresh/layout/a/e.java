// Stand-in for SmartRefreshLayout 1.x (not served): the refresh header, with the members the
// app's headers implement, under the short names they use.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface e {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Set up with the layout's kernel. */
    void a(g kernel, int height, int extendHeight);

    /** The refresh ended; returns how long (ms) to keep the header shown. */
    int a(h refreshLayout, boolean success);

    void a(h refreshLayout, RefreshState oldState, RefreshState newState);

    void b(h refreshLayout, int height, int extendHeight);

    void c(float percent, int offset, int headerHeight);

    void c(float percent, int offset, int headerHeight, int extendHeight);

    void c(h refreshLayout, int height, int extendHeight);

    void d(float percent, int offset, int headerHeight, int extendHeight);

    /** Whether it follows horizontal drags. */
    boolean Kx();
}
