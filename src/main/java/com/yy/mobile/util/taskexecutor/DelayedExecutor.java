/*
 * Subtype of Scheduler that adds no methods, so implementers supply only schedule(Runnable, long).
 */
package com.yy.mobile.util.taskexecutor;

public interface DelayedExecutor extends Scheduler
{
}
