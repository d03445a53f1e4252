/*
 * Passes epoch milliseconds to a TimeFormatter and returns the time-of-day text that starts each
 * log line.
 */
package com.yy.mobile.util.log.printer.format;

public class TimestampFormatter {
    private final TimeFormatter timeFormatter = new TimeFormatter();

    public TimestampFormatter() {
    }

    public String formatTime(long time) {
        return this.timeFormatter.format(time);
    }
}
