/*
 * SUCCESS is 0 and every failure is negative, so value < 0 marks a failure; -20003 has no constant
 * here.
 */
package com.yy.network.wup;

/**
 * Outcome of one WUP round trip: no network, request not buildable, HTTP failure, undecodable
 * reply, other error. value is the code callers report (the music module's bean.ResponseCode).
 */
public enum ResponseCode {
    SUCCESS(0),
    ERR_NET_NULL(-20005),
    ERR_BUILD(-20000),
    ERR_REQUEST(-20001),
    ERR_PARSE(-20002),
    ERR_UNKNOW(-20004);

    public final int value;

    ResponseCode(int value) {
        this.value = value;
    }
}
