// Stand-in for SmartRefreshLayout 1.x (not served): the states a header or footer is told of.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, PullToUpLoad, ReleaseToLoad, Loading
}
