/*
 * Treats successive println calls as alternating start and end marks of one unit of work, ignoring
 * the text passed in. The first call records wall-clock and thread CPU start times and starts the
 * shared sampler. The next call measures elapsed wall time, notifies the block listener if it
 * exceeds the threshold, and stops the sampler. Correct results depend on the calls arriving
 * strictly in pairs.
 */
package com.yy.sdk.crashreport.anr;

import android.os.Debug;
import android.os.SystemClock;
import android.util.Printer;

class LooperMonitor implements Printer {
    private long blockThresholdMs;
    private long startThreadTime;
    private long startWallTime;
    private boolean ignoreWhenDebugging;
    private BlockListener blockListener;
    private boolean inMessage;

    @Override
    public void println(String x) {
        // Both the start and end calls are skipped while a debugger is attached, so the pairing
        // stays intact.
        if (ignoreWhenDebugging && Debug.isDebuggerConnected())
            return;
        if (!inMessage) {
            startWallTime = System.currentTimeMillis();
            startThreadTime = SystemClock.currentThreadTimeMillis();
            inMessage = true;
            startSampler();
        } else {
            final long endTime = System.currentTimeMillis();
            inMessage = false;
            // Example: start 1000 ms, end 1600 ms and threshold 500 give 600 > 500, which counts
            // as a block; an elapsed time equal to the threshold does not.
            if (isBlocked(endTime)) {
                notifyBlock(endTime);
            }
            stopSampler();
        }
    }

    private boolean isBlocked(long endTime) {
        long time = endTime - startWallTime;
        return (time > blockThresholdMs);
    }

    private void notifyBlock(long endTime) {
        final long startTime = startWallTime;
        final long startThreadTime = this.startThreadTime;
        // The end thread time is read here, after the wall-clock end, so it also includes the time
        // spent in isBlocked.
        final long endThreadTime = SystemClock.currentThreadTimeMillis();
        if (null != blockListener) {
            blockListener.onBlock(startTime, endTime, startThreadTime, endThreadTime);
        }
    }

    /**
     * PeriodicChecker.start returns early if the sampler is already running, so repeated starts do
     * not stack up.
     */
    private void startSampler() {
        if (null != ANRMonitor.getInstance().sampler) {
            ANRMonitor.getInstance().sampler.start();
        }
    }

    private void stopSampler() {
        if (null != ANRMonitor.getInstance().sampler) {
            ANRMonitor.getInstance().sampler.stop();
        }
    }

    public interface BlockListener {
        void onBlock(long startTime, long endTime, long startThreadTime, long endThreadTime);
    }
}
