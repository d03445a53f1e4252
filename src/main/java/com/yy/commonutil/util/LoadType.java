package com.yy.commonutil.util;

/**
 * Kind of load that triggered a list request; see the note on each constant.
 */
public enum LoadType {
    // 首次进入
    FIRST_IN,
    // 上拉操作
    PULL_UP,
    // 下拉操作
    PULL_DOWN;
}
