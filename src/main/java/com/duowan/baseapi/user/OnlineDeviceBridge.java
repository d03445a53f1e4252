package com.duowan.baseapi.user;

/**
 * Device kinds a user is online from, including both at once.
 */
public enum OnlineDeviceBridge {
    PC,
    Mobile,
    PC_Mobile,
    UNKNOWN
}
