package com.zalsaza.gpuimagefilter.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the media SDK's id source (the SDK is not available): increasing ids for sessions,
 * filters and parameters, and the shared key of a face detection result (see ConfigKeys).
 */
public final class FilterConstants {
    public static final int NO_ID = -1;
    public static final String FACE_DETECT_RESULT_KEY = ConfigKeys.KEY_FACE_DETECT_RESULT;

    private static final AtomicInteger sessionIds = new AtomicInteger(1);
    private static final AtomicInteger filterIds = new AtomicInteger(1);
    private static final AtomicInteger parameterIds = new AtomicInteger(1);

    private FilterConstants() {
    }

    public static int generateSessionId() {
        return sessionIds.getAndIncrement();
    }

    public static int generateFilterId() {
        return filterIds.getAndIncrement();
    }

    public static int generateParameterId() {
        return parameterIds.getAndIncrement();
    }

    /** Makes the next filter id at least {@code next}. */
    public static void advanceFilterId(int next) {
        filterIds.accumulateAndGet(next, Math::max);
    }
}
