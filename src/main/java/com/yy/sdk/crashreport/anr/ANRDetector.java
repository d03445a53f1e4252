/*
 * Polls the system once a second for an ANR reported against this process and hands each hit to a
 * listener. The constructor also starts main-thread stack sampling through ANRMonitor and
 * schedules the polling timer right away, but each check returns early until start() clears the
 * paused flag. When an ANR is found, the detector pauses itself before notifying, so it stays
 * silent until start() is called again. A 60-second minimum gap between accepted ANRs is enforced
 * as well.
 */
package com.yy.sdk.crashreport.anr;

import android.app.ActivityManager;
import android.content.Context;

import com.yy.sdk.crashreport.CrashLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * detect anr
 */
public class ANRDetector {

    public static Object lock = new Object();

    private Timer mTimer;
    private Context mContext = null;
    private ANRListener listener = null;
    /**
     * 是否已暂停anr监控
     */
    private boolean stopped = true;

    /**
     * last anr detect time
     */
    private long lastAnrTime = 0;
    /**
     * 最短anr间隔
     */
    private long minIntervalMillis = 60 * 1000;

    /**
     * anrTimeoutMs is passed on as the stack sampler's interval, not as a detection timeout; the
     * timer fires at once and then every 1000 ms on its own thread.
     */
    public ANRDetector(Context context, ANRListener listener, long anrTimeoutMs) {
        mContext = context;
        this.listener = listener;

        mTimer = new Timer();
        ANRMonitor.getInstance().startSampling(anrTimeoutMs);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkAnr();
            }
        }, 0, 1 * 1000);
    }

    /**
     * Re-enables polling; callers use it both for the first start and to resume after each
     * reported ANR.
     */
    public void start() {
        stopped = false;
    }


    /**
     * check current anr status
     */
    private void checkAnr() {
        // Every Throwable is swallowed because an exception escaping a TimerTask would terminate
        // the Timer thread and end all later checks.
        try {
            if (stopped) {
                return;
            }
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.ProcessErrorStateInfo> processErrorStateInfoList = activityManager.getProcessesInErrorState();
                if (processErrorStateInfoList != null) {
                    for (ActivityManager.ProcessErrorStateInfo processErrorStateInfo : processErrorStateInfoList) {
                        // Only this process's own entry in the NOT_RESPONDING state counts; crash
                        // entries and other processes are skipped.
                        if (processErrorStateInfo.pid == android.os.Process.myPid() && processErrorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            long current = System.currentTimeMillis();
                            // Throttle: an ANR accepted at 100000 ms makes one seen at 130000 ms
                            // fall inside the 60000 ms gap, so the whole check returns without
                            // notifying, even if start() has been called meanwhile.
                            if (current - lastAnrTime < minIntervalMillis) {
                                return;
                            }
                            lastAnrTime = current;
                            // Setting stopped before calling the listener means later ticks skip
                            // work until someone calls start(), so one ANR is reported once.
                            if (!stopped) {
                                stopped = true;
                                CrashLog.e("ANRDetector", "process error: " + processErrorStateInfo.condition + ", pid: " + processErrorStateInfo.pid + ", name: " + processErrorStateInfo.processName + "msg: " + processErrorStateInfo.shortMsg);
                                if (null != listener) {
                                    listener.onAnr(processErrorStateInfo);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {

        }
    }

    public interface ANRListener {
        void onAnr(ActivityManager.ProcessErrorStateInfo errorStateInfo);
    }
}
