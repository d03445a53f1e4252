package com.yy.network.wup;

/**
 * Outcome of one WUP round trip: no network, request not buildable, HTTP failure, undecodable
 * reply, other error.
 */
public enum ResponseCode {
    SUCCESS,
    ERR_NET_NULL,
    ERR_BUILD,
    ERR_REQUEST,
    ERR_PARSE,
    ERR_UNKNOW
}
