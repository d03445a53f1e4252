// Stand-in for SmartRefreshLayout 1.x (not served): the refresh layout as its headers and footers
// see it, under the short name the app's headers use.
package com.scwang.smartrefresh.layout.a;

public interface h {
}
