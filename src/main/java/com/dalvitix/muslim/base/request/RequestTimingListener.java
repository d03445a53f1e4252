/*
 * Measures wall-clock time between a request's start and end callbacks. It sends that time, with
 * the function name and the country, to the statistics manager as a WupRequestKey event.
 */
package com.dalvitix.muslim.base.request;

import com.duowan.basesdk.util.AppUtils;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.yy.network.wup.WupRequestInfo;

import java.util.HashMap;

public class RequestTimingListener implements RequestListener2 {

    /**
     * Only one start time is kept, so an instance can time just one request at a time.
     */
    private long startTime;

    @Override
    public void onRequestStart(WupRequestInfo requestInfo) {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onRequestEnd(WupRequestInfo requestInfo) {
        // In milliseconds; for example, a start at 1000 and an end at 1250 is reported as "250".
        long time = System.currentTimeMillis() - startTime;

        HashMap<String, String> params = new HashMap<>();
        params.put("funcName", requestInfo.funcName);
        params.put("rspTime", String.valueOf(time));
        params.put("country", AppUtils.getCountry());

        StatisticsManager.getInstance().onEventWithParams("WupRequestKey", null, params);
    }

}
