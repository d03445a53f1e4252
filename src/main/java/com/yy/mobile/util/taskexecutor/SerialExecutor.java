/*
 * Executor that caps how many of its tasks run at once on the shared TaskExecutor and starts them
 * in submission order. execute queues a WrappedRunnable, and scheduleNext dispatches the head of
 * the queue whenever activeCount is below maxParallel. When its task ends, each wrapper releases
 * its slot and calls scheduleNext again, which keeps the queue draining; with maxParallel 1 the
 * tasks run one after another. The queue and the count change only under the executor's monitor,
 * while the hand-off to TaskExecutor happens outside it.
 */
package com.yy.mobile.util.taskexecutor;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.LogFacade;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor
{
    private String tag;
    private int maxParallel;
    private ArrayList<WrappedRunnable> pendingTasks = new ArrayList<WrappedRunnable>();
    /**
     * Goes up when a task is dispatched and down when its wrapper finishes. With maxParallel 0 or
     * less, no task is ever dispatched.
     */
    private volatile int activeCount;

    public SerialExecutor(String tag, int maxParallel)
    {
        this.tag = tag;
        this.maxParallel = maxParallel;
    }

    @Override
    public void execute(Runnable r)
    {
        synchronized (this) {
            pendingTasks.add(new WrappedRunnable(r));
        }

        scheduleNext();
    }

    private void onTaskFinished(WrappedRunnable task)
    {
        synchronized (this) {
            activeCount--;
        }
        scheduleNext();
    }

    private void scheduleNext()
    {
        Runnable task = null;

        synchronized (this) {
            // Example with maxParallel 2: while two tasks run, a third stays queued; when one
            // finishes, activeCount drops to 1 and the third starts.
            if (activeCount < maxParallel && pendingTasks.size() > 0) {
                task = pendingTasks.get(0);
                pendingTasks.remove(0);

                if (task != null) {
                    activeCount++;
                }
            }
        }

        if (task != null) {
            TaskExecutor.execute(task);
        }
    }

    private class WrappedRunnable implements Runnable
    {
        private Runnable delegate;

        public WrappedRunnable(Runnable r)
        {
            delegate = r;
        }

        @Override
        public void run()
        {
            try {
                if (delegate != null) {
                    delegate.run();
                }
                // The slot is released before the debug log, so the next task is dispatched
                // without waiting on logging.
                onTaskFinished(this);

                if (BasicConfig.getInstance().isDebuggable() && null != delegate) {
                    synchronized (SerialExecutor.this) {
                        LogFacade.info(tag, "onTaskFinished:" + delegate + "  " + "RunnablesToPost" + pendingTasks.size());
                    }
                }
            } catch (Throwable e) {
                // A task that throws still frees its slot before the throwable is rethrown to the
                // thread running it.
                onTaskFinished(this);
                LogFacade.info(tag, "onTaskFinished:" + delegate + " error:" + e);
                throw e;
            }
        }
    }
}
