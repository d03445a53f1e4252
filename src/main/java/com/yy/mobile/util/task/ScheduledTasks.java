/*
 * Lazily created singleton that owns one background HandlerThread and posts delayed Runnables to
 * it through a handler on that thread's looper, which the constructor starts and binds.
 */
package com.yy.mobile.util.task;

import android.os.HandlerThread;
import android.os.Looper;

import com.yy.mobile.util.SafeDispatchHandler;

@Deprecated
public final class ScheduledTasks {

    /**
     * volatile makes the double-checked locking in getInstance publish only a fully constructed
     * instance.
     */
    private volatile static ScheduledTasks instance;

    private volatile Looper looper;
    private volatile SafeDispatchHandler handler;

    private HandlerThread handlerThread = new HandlerThread("ScheduledTask");

    private ScheduledTasks() {
        handlerThread.start();
        // getLooper waits until the just-started thread has prepared its looper, so the handler is
        // never built on a null looper.
        looper = handlerThread.getLooper();
        handler = new SafeDispatchHandler(looper);
    }

    public static ScheduledTasks getInstance() {
        if (instance == null) {
            synchronized (ScheduledTasks.class) {
                if (instance == null) {
                    instance = new ScheduledTasks();
                }
            }
        }
        return instance;
    }

    public boolean schedule(Runnable r, long delay) {
        // Removing first makes rescheduling the same Runnable replace its pending run instead of
        // queuing a second one.
        handler.removeCallbacks(r);
        return handler.postDelayed(r, delay);
    }

}
