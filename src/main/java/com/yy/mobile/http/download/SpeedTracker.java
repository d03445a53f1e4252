/*
 * Keeps a process-wide running total of the bytes and read time reported by
 * DownloadMetricsInterceptor and turns it into an average speed in KB per second. It maps that
 * speed to a download concurrency of 1, 3 or 6. Once more than 500 KB have been measured and the
 * mapped count differs from the last one applied, it passes the new count to DownloadManager.
 * reset clears the totals and the applied count, so the default of 3 is used again.
 */
package com.yy.mobile.http.download;

import com.yy.mobile.util.log.LogFacade;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 记录下载速度，并根据下载速度调整线程数
 */
public class SpeedTracker {


    /**
     * Keeps each call's byte and time additions paired, so the totals read back belong together.
     */
    private final Object mLock = new Object();
    private static SpeedTracker instance;
    // 记录最后运行的线程数量
    private int currentCount = -1;

    private static int defaultCount = 3;

    private SpeedTracker() {
    }


    /**
     * record download speed tracker
     */
    private AtomicLong totalBytes = new AtomicLong(0);
    private AtomicLong totalNanos = new AtomicLong(0);

    public static SpeedTracker getInstance() {
        if (instance == null) {
            instance = new SpeedTracker();
        }
        return instance;
    }

    void accumulateSpeed(long totalBytesRead, long totalDurationNanos) {
        long total;
        long dur;
        synchronized (mLock) {
            // The returned values are the totals after this call's additions, captured while the
            // lock is held.
            total = totalBytes.addAndGet(totalBytesRead);
            dur = totalNanos.addAndGet(totalDurationNanos);

        }
        float totalSpeedKbps = calcSpeedKbps(total, dur);

        int newMaxCount = countForSpeed(totalSpeedKbps);
        LogFacade.debug("Download-Speed", "Download Finish! Cur Http Download Speed %s KB", calcSpeedKbps(totalBytesRead, totalDurationNanos));
        LogFacade.info("Download-Speed", "Download Finish! Total Download Speed %s KB Size: %s KB", calcSpeedKbps(total, dur), (total >> 10));
        // 下载超过500K，且线程数发生变化，才会变更线程数
        if (total > 500 * 1024 && newMaxCount != currentCount) {
            LogFacade.info("Download-Speed", "Max Download Count Changed! Speed %s KB Count: %s ", totalSpeedKbps, countForSpeed(totalSpeedKbps));
            currentCount = newMaxCount;
            DownloadManager.setDefaultMaxDownloads(getMaxCount());
        }
    }


    public void reset() {
        synchronized (mLock) {
            totalNanos.set(0);
            totalBytes.set(0);
        }
        currentCount = -1;
        LogFacade.info("Download-Speed", "Clean Download Info");
    }

    public int getMaxCount() {
        // Falls back to defaultCount while no count has been applied, including after reset sets
        // it to -1.
        return currentCount < 1 ? defaultCount : currentCount;
    }

    private int countForSpeed(float kbps) {
        int count;
        // Above 1024 KB/s gives 6, below 64 gives 1, and 64 to 1024 inclusive gives the default.
        if (kbps > 1024) {
            count = 6;
        } else if (kbps < 64) {
            count = 1;
        } else {
            count = defaultCount;
        }
        return count;
    }

    private float calcSpeedKbps(long totalBytes, long totalNanos) {
        // The shift drops partial kilobytes. With zero elapsed time the float division gives
        // Infinity, which maps to 6; if there is also no whole KB it gives NaN, which maps to the
        // default.
        return ((totalBytes >> 10) / (totalNanos / 1000000000f));
    }

}
