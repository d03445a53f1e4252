/*
 * Holds a static map from names to FrameCounter objects, each keeping a running count.
 */
package com.yy.mobile.stuckminor;

import java.util.HashMap;

public class FrameStats {
    private static HashMap<String, FrameCounter> counters = new HashMap<>();

    static class FrameCounter {
        long count;

        private FrameCounter() {}
    }
}
