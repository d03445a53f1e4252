/*
 * Lets a task report an int priority; FifoPriorityThreadPoolExecutor reads it and dequeues larger
 * values first.
 */
package com.yy.mobile.util.taskexecutor;

public interface Prioritized
{
    public abstract int getPriority();
}
