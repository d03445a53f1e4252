/*
 * Builds a monitor for the calling thread: it records that thread's Looper, which is null if the
 * thread has none, and registers a StuckRecorder for LooperPrinter's message callbacks.
 */
package com.yy.mobile.stuckminor.looper;

import android.os.Looper;

import com.yy.mobile.stuckminor.base.Monitor;

public final class LooperMonitor implements Monitor {
    private Looper looper;
    private LooperPrinter printer;
    private StuckRecorder collector;

    public LooperMonitor() {
        looper = Looper.myLooper();

        printer = new LooperPrinter();

        collector = new StuckRecorder();

        printer.addListener(collector);
    }
}
