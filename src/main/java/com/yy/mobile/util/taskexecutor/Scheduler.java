package com.yy.mobile.util.taskexecutor;

/**
 * Runs a task after a delay.
 */
public interface Scheduler
{
    /**
     * Schedule a task for execution
     *
     * @param runnable The task
     * @param delay    The delay before executing the task
     */
    public abstract void schedule(Runnable runnable, long delay);
}
