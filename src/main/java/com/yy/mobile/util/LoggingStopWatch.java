/*
 * Reports elapsed milliseconds from stored start and stop timestamps, choosing the calculation by
 * an integer state, and formats that span with a minutes:seconds:milliseconds pattern for display.
 */
package com.yy.mobile.util;

import android.util.Log;

import java.text.SimpleDateFormat;

public class LoggingStopWatch {

    private long startTime;

    private int state;

    private long stopTime;

    /**
     * Get the running time since the watch starts.
     *
     * @return the running time since the watch starts. Return -1 if time is not available.
     */
    public long getTime() {
        // State 0 gives zero, state 1 measures against the live clock, and states 2 and 3 share
        // the frozen stop-minus-start span; any other value is logged as an error.
        switch (state) {
            case 2:
            case 3:
                return stopTime - startTime;
            case 0:
                return 0;
            case 1:
                return System.currentTimeMillis() - startTime;
            default:
                Log.e("LoggingStopWatch", "Illegal running state has occurred. ");
                return -1;
        }
    }

    @Override
    public String toString() {
        SimpleDateFormat format = DateIdUtil.getDateFormat("mm:ss:SSS");
        // Only a positive time is formatted, so zero and the -1 error value both give an empty
        // string; getTime runs twice, so a running watch prints a slightly later value than it
        // tested.
        if (getTime() > 0) {
            return format.format(getTime());
        }
        return "";
    }

}
