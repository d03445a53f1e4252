// Stand-in for SmartRefreshLayout 1.x (not served): the layout's kernel handed to a header or
// footer when it is set up, under the short name the app's headers use.
package com.scwang.smartrefresh.layout.a;

public interface g {
}
