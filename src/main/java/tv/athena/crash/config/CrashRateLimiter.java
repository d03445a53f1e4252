/*
 * Keeps a saved list of crash timestamps limited to a sliding window of intervalMillis, 150000 ms.
 * recordCrashTime loads the list from CrashTimeStore, drops entries older than the window, appends
 * the current time and saves the list back.
 */
package tv.athena.crash.config;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;

/**
 * Crash 时间记录
 */
@Metadata
public final class CrashRateLimiter {

    public static final CrashRateLimiter INSTANCE = new CrashRateLimiter();

    private static final long MAX_COUNT = 3;   // 给定时间内的最大 crash 次数
    private static long intervalMillis = 150000L; //时间间隔

    private CrashRateLimiter() {
    }

    /**
     * 记录 Crash 时间
     */
    public final void recordCrashTime() {
        List<Long> times = CrashTimeStore.INSTANCE.loadCrashTimes();
        long now = System.currentTimeMillis();
        removeExpired(times, now, intervalMillis);
        // The list from loadCrashTimes must be mutable, since entries are removed and added in
        // place.
        times.add(now);
        CrashTimeStore.INSTANCE.saveCrashTimes(times);
    }

    /**
     * 移除超过给定时间的数据
     *
     * @param times          Crash 时间记录
     * @param now            当前时间
     * @param intervalMillis 给定时间间隔 单位：毫秒
     */
    private void removeExpired(List<Long> times, long now, long intervalMillis) {
        List<Long> temp = new ArrayList<>();
        for (long time : times) {
            // Strictly greater, so an entry exactly at the window edge stays: with now=200000,
            // time 50000 is kept and 49999 is dropped.
            if (now - time > intervalMillis) {
                temp.add(time);
            }
        }
        // Removal happens after the loop, because removing from a standard list during for-each
        // iteration typically throws ConcurrentModificationException.
        times.removeAll(temp);
    }

}
