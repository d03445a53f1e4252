/*
 * Stat item base that hands out a pending delay: takeDelay returns delayMillis while pending is
 * set, and a one-shot item clears pending on the first read.
 */
package com.yy.mobile.statistic;

import com.yy.mobile.util.task.ScheduledTasks;

public abstract class SchedulableStatItem extends StatItem {

    private boolean pending;
    private long delayMillis;
    private boolean oneShot;
    private final ScheduledTasks scheduler = ScheduledTasks.getInstance();
    private Runnable flushTask = new Runnable() {

        @Override
        public void run() {
            // Running this task calls takeDelay, so it uses up a one-shot pending delay.
            takeDelay();
        }
    };

    /**
     * Example: with pending and oneShot set and delayMillis 500, the first call returns 500 and
     * the next returns 0.
     */
    protected long takeDelay() {
        if (pending) {
            if (oneShot) {
                pending = false;
            }
            return delayMillis;
        }
        return 0;
    }
}
