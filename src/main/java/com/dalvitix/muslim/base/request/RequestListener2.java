package com.dalvitix.muslim.base.request;

import com.yy.network.wup.WupRequestInfo;

/**
 * BaseWupRequest calls this once at bind and once before parsing.
 */
public interface RequestListener2 {

    void onRequestStart(WupRequestInfo requestInfo);

    void onRequestEnd(WupRequestInfo requestInfo);

}
