package com.yy.mobile.scheduler;

/**
 * {@link DelayedExecutor} schedules a delayed execution.
 */
public interface DelayedExecutor{
	/**
	 * Schedules command to run after delayInMilliseconds have passed.
	 */
	void postDelayed(Runnable command, long delayInMilliseconds);
}
