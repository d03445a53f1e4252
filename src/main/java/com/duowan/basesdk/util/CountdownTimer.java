package com.duowan.basesdk.util;

import java.util.Timer;

/**
 * Countdown timer that works out the remaining time from the scheduled
 * execution time of each tick.
 */
public abstract class CountdownTimer extends Timer{

	/**
	 * Negative means no countdown is running; the first tick sets it.
	 */
	long startTime = -1;
	/**
	 * When set, the next tick restarts the count from the full duration.
	 */
	boolean paused;
	/**
	 * Fires when the timer is finished.
	 */
	public abstract void onFinished();

	/**
	 * Fires repeatedly at the specified interval.
	 * 
	 * @param millisUntilFinished
	 *            the millis till the timer is finished.
	 */
	public abstract void onTick(long millisUntilFinished);

}
