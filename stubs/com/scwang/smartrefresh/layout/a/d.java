// Stand-in for SmartRefreshLayout 1.x (not served): the load-more footer, with the members the
// app's footers implement, under the short names they use.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface d {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Set up with the layout's kernel. */
    void a(g kernel, int height, int extendHeight);

    /** Loading ended; returns how long (ms) to keep the footer shown. */
    int a(h refreshLayout, boolean success);

    void a(h refreshLayout, RefreshState oldState, RefreshState newState);

    void a(float percent, int offset, int footerHeight, int extendHeight);

    void a(h refreshLayout, int height, int extendHeight);

    void b(float percent, int offset, int footerHeight, int extendHeight);

    void b(h refreshLayout, int height, int extendHeight);

    void c(float percent, int offset, int footerHeight);

    /** Marks that there is no more data to load; returns whether the footer shows it. */
    boolean cf(boolean noMoreData);

    /** Whether it follows horizontal drags. */
    boolean Kx();
}
