/*
 * Watches message handling: each message start schedules dumpTask on workHandler to run after
 * stuckTimeout, and each message end cancels it. reportStuck gathers thread stacks into a text
 * report. It drops the report if the monitored main thread is idle or the message has finished.
 * Otherwise it prefixes free memory and passes the report to the StuckListener on mHandler's
 * thread.
 */
package com.yy.mobile.stuckminor.looper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.yy.mobile.stuckminor.base.StuckListener;

import java.util.Map;

class StuckDetector implements MessageListener {
    private Context mContext;
    private Handler mHandler;
    private Handler workHandler;

    private StuckListener listener;
    private Thread monitoredThread;
    private Thread mainThread;

    private long stuckTimeout;
    /**
     * Volatile, so writes from the message callbacks are visible to reportStuck when it runs on
     * another thread.
     */
    private volatile boolean messageDone;
    private Runnable dumpTask;

    @Override
    public void onMessageStart(String event, long wallStart, long cpuStart) {
        messageDone = false;
        // Removing first keeps at most one pending dump, so an earlier message's timer cannot fire
        // during this one.
        workHandler.removeCallbacks(dumpTask);
        // 只对处理超时的消息进行堆栈收集
        workHandler.postDelayed(dumpTask, stuckTimeout);
    }

    @Override
    public void onMessageEnd(String event, long wallStart, long cpuStart,
                             long wallCost, long cpuCost) {
        messageDone = true;
        workHandler.removeCallbacks(dumpTask);
    }

    private boolean appendStack(Thread t, StackTraceElement[] stackTrace, StringBuilder report) {
        report.append(t.getName() + " " + t.getPriority() + " " + t.getState() + "\n");
        int level = 0;
        for (StackTraceElement e : stackTrace) {
            // A top frame of nativePollOnce means the main thread is waiting for messages rather
            // than stuck, so the whole report is abandoned; this applies only when monitoredThread
            // is mainThread.
            String stackElement = e.toString();
            // If the thread is free, stop collecting.
            if (monitoredThread == mainThread && level == 0 &&
                    "android.os.MessageQueue.nativePollOnce(Native Method)".equals(stackElement)) {
                return false;
            }
            report.append("  at " + stackElement + "\n");
            level++;
        }
        report.append("\n");
        return true;
    }

    final void reportStuck() {
        StringBuilder report = new StringBuilder();
        if (monitoredThread != null) {
            StackTraceElement[] traces = monitoredThread.getStackTrace();
            if (!appendStack(monitoredThread, traces, report)) {
                return;
            }
        }
        else {
            // With no monitored thread every thread is dumped, and a false return from appendStack
            // still abandons the report.
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                if (!appendStack(entry.getKey(), entry.getValue(), report)) {
                    return;
                }
            }
        }

        // Rechecked after the slow stack collection: if the message ended meanwhile, nothing is
        // reported.
        if (!messageDone) {
            report.insert(0, "FreeMem:" + getFreeMemory() + "\n");

            // 通过保存的Handler切换线程上报
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && report.length() > 0) {
                        listener.onStuck(report.toString());
                    }
                }
            });

        }
    }

    private long getFreeMemory() {
        if (mContext == null) {
            return 0;
        }
        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(mi);
        // Converts bytes to megabytes by dividing by 1024 * 1024, e.g. 524288000 becomes 500, with
        // integer division dropping any remainder.
        return mi.availMem / (1048576L);
    }
}
