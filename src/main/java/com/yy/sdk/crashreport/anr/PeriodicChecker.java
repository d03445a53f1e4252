/*
 * Runs sample() repeatedly on one background HandlerThread shared by every subclass instance.
 * start() posts the first run after ANRMonitor's 5000 ms delay, and each run posts the next one
 * intervalMillis later while running is set. stop() clears the flag and removes any pending run,
 * so the chain ends.
 */
package com.yy.sdk.crashreport.anr;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class PeriodicChecker {
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            sample();
            // The flag is checked after sampling, so a stop() that lands during sample() still
            // ends the loop.
            if (running.get()) {
                loopThread.getHandler().postDelayed(checkRunnable, intervalMillis);
            }
        }
    };

    protected long intervalMillis;
    protected AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Static, so the thread is created and started when the class loads and is shared by all
     * checkers.
     */
    private static LoopThread loopThread = new LoopThread("loop");

    PeriodicChecker(long interval) {
        // An interval of 0 is replaced by 53 ms.
        intervalMillis = 0 == interval ? 53 : interval;
    }

    public void start() {
        if (running.get())
            return;

        running.set(true);
        // Removing any stale post first keeps a single chain of runs.
        loopThread.getHandler().removeCallbacks(checkRunnable);
        loopThread.getHandler().postDelayed(checkRunnable, ANRMonitor.getInstance().getTimeoutMs());
    }

    public void stop() {
        if (!running.get())
            return;

        running.set(false);
        loopThread.getHandler().removeCallbacks(checkRunnable);
    }

    abstract void sample();

    private static class LoopThread {
        private Handler handler = null;

        LoopThread(String name) {
            final HandlerThread handlerThread = new HandlerThread("AnrChecker-" + name);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        public Handler getHandler() {
            return handler;
        }
    }
}
