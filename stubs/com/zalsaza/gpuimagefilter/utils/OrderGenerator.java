package com.zalsaza.gpuimagefilter.utils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the media SDK's filter ordering (the SDK is not available): increasing order
 * values for new filters. An instance is told when a filter list changes; the engine that would
 * act on that is absent, so nothing follows.
 */
public class OrderGenerator {

    private static final AtomicInteger orders = new AtomicInteger(1);

    public static int generateOrder() {
        return orders.getAndIncrement();
    }

    /** Makes the next order at least {@code next}. */
    public static void advanceOrder(int next) {
        orders.accumulateAndGet(next, Math::max);
    }

    public void generate(List<?> filters) {
    }
}
