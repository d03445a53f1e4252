/*
 * Lazily created singleton that owns the one stack sampler watching the main thread. startSampling
 * creates and starts the sampler once and ignores later calls. getTraces relies on the sampler
 * existing, so it must follow startSampling. getTimeoutMs is the fixed 5000 ms first delay used by
 * PeriodicChecker.start.
 */
package com.yy.sdk.crashreport.anr;

import android.os.Looper;

import java.util.ArrayList;

public class ANRMonitor  {
    static ANRMonitor instance;
    StackSampler sampler;

    ANRMonitor() {}

    public synchronized static ANRMonitor getInstance() {
        if (instance == null) {
            instance = new ANRMonitor();
        }
        return instance;
    }

    private boolean started = false;

    /**
     * anrTimeout becomes the sampler's interval between stack captures.
     */
    public synchronized void startSampling(long anrTimeout) {
        if (started) {
            return;
        }
        started = true;
        sampler = new StackSampler(Looper.getMainLooper().getThread(), anrTimeout);
        sampler.start();
    }

    public ArrayList<String> getTraces(long start, long end) {
        return sampler.getTraces(start, end);
    }

    long getTimeoutMs() {
        return 5000;
    }

    public interface ANRWatcher {
    }
}
