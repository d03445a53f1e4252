/*
 * Subtype of Scheduler with no methods of its own; implementers supply only schedule(Runnable,
 * long).
 */
package com.yy.mobile.util.taskexecutor;

public interface ScheduledExecutor extends Scheduler
{
}
