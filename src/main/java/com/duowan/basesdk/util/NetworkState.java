package com.duowan.basesdk.util;

/**
 * Written by NetWorkMonitor on each event; holds the last posted values.
 */
public class NetworkState {
    /**
     * 上一个网络类型
     */
    public static int preNetWorkType;
    /**
     * 当前网络类型 -1 表示无网络，0表示移动网络，1 表示wifi网络
     */
    public static int netWorkType;
    /**
     * 当前网络状态：0 已连接，1 连接中，2 断开
     */
    public static int state;
}
