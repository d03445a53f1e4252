/*
 * Records the target thread's stack on each tick into a static cache keyed by millisecond
 * timestamp, capped at 200 entries with the oldest evicted first. getTraces formats the entries
 * inside a time window into blocks with a pid and time header. Both the writer and the reader lock
 * on the cache.
 */
package com.yy.sdk.crashreport.anr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

class StackSampler extends PeriodicChecker {
    /**
     * Static, so it is shared across instances; insertion order drives eviction. Two samples in
     * the same millisecond share a key, and the later stack replaces the earlier one.
     */
    private static final LinkedHashMap<Long, String> traceCache = new LinkedHashMap<>(200);
    private int maxCacheSize = 200;
    private Thread targetThread;
    /**
     * Reused by every sample to avoid reallocation; only the sampler thread touches it.
     */
    private StringBuilder traceBuilder = new StringBuilder();
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    StackSampler(Thread targetThread, long sampleInterval) {
        super(sampleInterval);
        this.targetThread = targetThread;
    }

    public ArrayList<String> getTraces(long start, long end) {
        Set<Long> keys;
        ArrayList<String> filteredTraces = new ArrayList<String>();
        StringBuilder header = new StringBuilder();

        synchronized (traceCache) {
            keys = traceCache.keySet();
            for (long time : keys) {
                // Bounds are strict, so a sample stamped exactly at start or end is left out.
                if (start < time && time < end) {
                    // The builder is reset for each entry, and toString copies its contents before
                    // the next reuse.
                    header.delete(0, header.length());
                    int pid = android.os.Process.myPid();
                    header.append("----- pid " + pid + " " + TIME_FORMAT.format(time));
                    header.append("\n");
                    // The command line and tid are fixed text, and sysTid repeats the pid.
                    header.append("Cmd line: " + "com.example.mobile");
                    header.append("\n");
                    header.append(" tid=" + 1 + " ");
                    header.append("\n");
                    header.append(" sysTid=" + pid + " ");
                    header.append("\n");
                    header.append(traceCache.get(time));
                    header.append("\n");
                    header.append("----- end " + pid);
                    header.append("\n");
                    filteredTraces.add(header.toString());
                }
            }
            return filteredTraces;
        }

    }

    @Override
    protected void sample() {
        traceBuilder.delete(0, traceBuilder.length());
        for (StackTraceElement stackTraceElement : targetThread.getStackTrace()) {
            traceBuilder.append("at ").append(stackTraceElement.toString()).append("\n");
        }
        synchronized (traceCache) {
            // With 200 entries cached, the 201st sample first removes the earliest-inserted key; a
            // size of 0 disables eviction.
            if (traceCache.size() == maxCacheSize && maxCacheSize > 0)
                traceCache.remove(traceCache.keySet().iterator().next());
            traceCache.put(System.currentTimeMillis(), traceBuilder.toString());
        }
    }
}
