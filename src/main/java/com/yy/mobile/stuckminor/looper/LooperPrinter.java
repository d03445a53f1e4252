/*
 * Turns a Looper's message log lines into callbacks. A line starting with ">" opens a message,
 * records wall and thread CPU start times and calls onMessageStart on every listener. The next
 * line starting with "<" closes it, and calls onMessageEnd with both costs only if the wall cost
 * exceeds stuckThreshold.
 */
package com.yy.mobile.stuckminor.looper;

import android.os.SystemClock;
import android.util.Printer;

import java.util.Vector;

class LooperPrinter implements Printer {
    private String currentMessage = null;
    private long stuckThreshold;

    private long startWallTime = -1;
    private long startCpuTime = -1;
    private boolean inMessage = false;

    private Vector<MessageListener> listeners = new Vector<>();

    public void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    @Override
    public void println(String x) {
        // A second ">" before any "<" restarts timing, so only the latest message is measured.
        if (x.startsWith(">")) {
            startWallTime = SystemClock.elapsedRealtime();
            startCpuTime = SystemClock.currentThreadTimeMillis();
            currentMessage = x;
            inMessage = true;
            for (MessageListener listener : listeners) {
                listener.onMessageStart(currentMessage, startWallTime, startCpuTime);
            }

        } else if (inMessage && x.startsWith("<")) {
            inMessage = false;
            // E.g. a start of 1000 ms and an end of 1250 ms give 250; a cost at or below
            // stuckThreshold ends without any onMessageEnd.
            long wallTimeCost = SystemClock.elapsedRealtime() - startWallTime;
            // 除非严重卡顿，不记录耗时少的
            if (wallTimeCost > stuckThreshold) {
                long cpuTimeCost = SystemClock.currentThreadTimeMillis() - startCpuTime;
                for (MessageListener listener : listeners) {
                    listener.onMessageEnd(currentMessage, startWallTime, startCpuTime, wallTimeCost, cpuTimeCost);
                }
            }
        }
    }
}
