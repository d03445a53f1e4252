package com.yy.platform.baseservice;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the YY service SDK's core (not served): hands out request ids, one more each call.
 */
public class YYServiceCore {
    private static final AtomicLong lastId = new AtomicLong();

    public static long increaseId() {
        return lastId.incrementAndGet();
    }
}
