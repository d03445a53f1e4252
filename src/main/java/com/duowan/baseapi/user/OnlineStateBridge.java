/*
 * Seven presence states with UNKNOWN last; ordinals follow declaration order.
 */
package com.duowan.baseapi.user;

/**
 * 离线，隐身，离开，在线(游戏中)，正忙，在线
 */
public enum OnlineStateBridge {
    Offline,
    Invisible,
    Left,
    InGame,
    Busy,
    Online,
    UNKNOWN,
}
