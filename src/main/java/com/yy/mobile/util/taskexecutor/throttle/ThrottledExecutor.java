/*
 * Queues Runnables and hands them to TaskExecutor so that no more than MAX_CONCURRENT wrapped
 * tasks run at once. addTask wraps each runnable in a ThrottledTask, appends it to pendingTasks
 * and tries to dispatch. Each finished task decrements runningCount and dispatches again, so the
 * queue drains in submission order as slots free up. pendingTasks and runningCount are guarded by
 * the executor's own monitor.
 */
package com.yy.mobile.util.taskexecutor.throttle;

import com.yy.gslbsdk.thread.ThreadPool;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.LogFacade;
import com.yy.mobile.util.taskexecutor.HardwareUtil;
import com.yy.mobile.util.taskexecutor.TaskExecutor;

import java.util.ArrayList;

/**
 * [描述] 处理费时任务 Runnable
 */
public class ThrottledExecutor implements ThreadPool.Executor {
    private final String logTag = ThrottledExecutor.class.getName();

    /**
     * Concurrency cap fixed at class load: 15 when HardwareUtil reports at least four cores,
     * otherwise 12, so a dual-core device gets 12.
     */
    private static final int MAX_CONCURRENT = HardwareUtil.getCoreCount() >= 4 ? 15 : 12;      // 最大并发任务数

    private volatile int runningCount = 0;

    private ArrayList<ThrottledTask> pendingTasks = new ArrayList<>();

    /**
     * 添加一个待后台执行的耗时任务
     *
     * @param task 后台任务
     * @return 任务提交成功返回 true, 否则 false.
     */
    @Override
    public boolean addTask(Runnable task) {
        synchronized (this) {
            pendingTasks.add(new ThrottledTask(task));
        }

        dispatchNext();
        return true;
    }

    private void onTaskFinished(ThrottledTask finishTask) {
        synchronized (this) {
            runningCount--;
        }
        dispatchNext();
    }

    private void dispatchNext() {
        ThrottledTask task = null;
        synchronized (this) {
            // Starts at most one task per call, taking the oldest queued entry, and only while a
            // slot is free; TaskExecutor.execute is called after the lock is released.
            if (runningCount < MAX_CONCURRENT && pendingTasks.size() > 0) {
                task = pendingTasks.get(0);
                pendingTasks.remove(0);
                if (task != null)
                    runningCount++;
            }
        }
        if (task != null) {
            TaskExecutor.execute(task);
        }
    }

    private class ThrottledTask implements Runnable {

        private Runnable runnable;

        public ThrottledTask(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                if (runnable != null)
                    runnable.run();

                // Releases the slot and pulls the next queued task before the debug log; the catch
                // path does the same, so a throwing task still frees its slot before the Throwable
                // is rethrown.
                onTaskFinished(this);
                if (BasicConfig.getInstance().isDebuggable() && runnable != null) {
                    synchronized (ThrottledExecutor.this) {
                        LogFacade.info(logTag, "onTaskFinished:" + runnable + "  RunnablesToPost" + pendingTasks.size());
                    }
                }
            } catch (Throwable e) {
                onTaskFinished(this);
                LogFacade.info(logTag, "onTaskFinished:" + runnable + " error:" + e);
                throw e;
            }
        }

    }

}
