/*
 * Abstract schedulable item that carries a one-minute interval constant, 60,000 ms.
 */
package com.yy.mobile.statistic;

import com.yy.mobile.util.Durations;

public abstract class TimedStatContainer extends SchedulableStatItem {

    public static final long INTERVAL_MILLIS = Durations.Minutes.toMillis(1);

}
