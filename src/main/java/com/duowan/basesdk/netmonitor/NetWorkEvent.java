/*
 * Value object for one network change event; the isTo* checks compare the previous and current
 * type and state codes documented on the fields, and toString includes their results.
 */
package com.duowan.basesdk.netmonitor;

public class NetWorkEvent {
    /**
     * 上一个网络类型
     */
    public int preNetWorkType;
    /**
     * 当前网络类型 -1 表示无网络，0表示移动网络，1 表示wifi网络
     */
    public int netWorkType;
    /**
     * 当前网络状态：0 已连接，1 连接中，2 断开
     */
    public int state;
    /**
     * 事件序号，每发送一次事件递增
     */
    public int order;

    /**
     * True only on a switch into mobile: preNetWorkType 1 with netWorkType 0 gives true, while
     * both 0 gives false.
     */
    public boolean isToMobile() {
        return preNetWorkType != 0 && netWorkType == 0;
    }

    /**
     * Same test for entering wifi, type 1.
     */
    public boolean isToWifi() {
        return preNetWorkType != 1 && netWorkType == 1;
    }

    public boolean isToError() {
        return state == -1 && netWorkType == -1;
    }

    public boolean isToDisConnect() {
        return state == 2 && netWorkType == -1;
    }

    @Override
    public String toString() {
        return "NetWorkEvent{" +
                "preNetWorkType=" + preNetWorkType +
                ", netWorkType=" + netWorkType +
                ", state=" + state +
                ", order=" + order +
                ", isToMobile=" + isToMobile() +
                ", isToWifi=" + isToWifi() +
                ", isToError=" + isToError() +
                ", isToDisConnect=" + isToDisConnect() +
                '}';
    }
}
