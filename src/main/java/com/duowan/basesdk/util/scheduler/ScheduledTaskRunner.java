/*
 * Owns a private HandlerThread named "ScheduledTask" and a Handler bound to its Looper, so posted
 * work runs on that thread.
 */
package com.duowan.basesdk.util.scheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 独立运行的任务运行器，这个运行器用于定时执行某个任务
 */
public final class ScheduledTaskRunner {

	private HandlerThread thread = new HandlerThread("ScheduledTask");
	private volatile Looper looper;
	private volatile Handler handler;

	private ScheduledTaskRunner() {

		// The thread must be started first; getLooper waits until the thread's looper exists.
		thread.start();
		looper = thread.getLooper();
		handler = new Handler(looper);
	}

}
