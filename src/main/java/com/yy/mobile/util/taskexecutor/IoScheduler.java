/*
 * Exposes an RxJava Scheduler backed by a pool with no core threads and no thread limit. Its
 * SynchronousQueue hands each task straight to a thread and starts a new thread when none is idle;
 * idle threads end after 60 seconds. Tasks the pool rejects go to handleRejected.
 */
package com.yy.mobile.util.taskexecutor;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IoScheduler {
    public static final Scheduler ioScheduler = Schedulers.from(new ThreadPoolExecutor(
            0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
            new SynchronousQueue<>(), new RxThreadFactory("RxNoizz-io"),
            IoScheduler::handleRejected
    ));

    /**
     * Runs a rejected task on TaskExecutor instead, unless this pool is shut down, in which case
     * the task is dropped.
     */
    private static void handleRejected(Runnable task, ThreadPoolExecutor executor) {
        if (!executor.isShutdown())
            TaskExecutor.execute(task);
    }
}
