/*
 * Builds one text line per log call: time of day, thread name, level and tag, the formatted
 * message, and, when a throwable is given, its stack trace on a following line. A single
 * StringBuilder is reused and emptied after each call, so concurrent calls on one instance would
 * mix their text.
 */
package com.yy.mobile.util.log.printer.format;

import android.util.Log;

import com.yy.mobile.util.log.logger.LogUtils;

public class LogLineFormatter implements LogFormatter {
    private static final String processPrefix = String.valueOf(android.os.Process.myPid()) + '-';

    private TimestampFormatter timestampFormatter;

    private StringBuilder buffer;

    public LogLineFormatter() {
        this(null);
    }

    public LogLineFormatter(TimestampFormatter formatter) {
        this.buffer = new StringBuilder();
        if (formatter == null) {
            this.timestampFormatter = new TimestampFormatter();
        } else {
            this.timestampFormatter = formatter;
        }
    }

    @Override
    public String format(String level, long time, String threadName, String tag, Throwable tr, String format,
                         Object... args) {

        if (this.timestampFormatter == null)
            return "";
        // Produces lines such as "09:07:03.045 main E/:Tag: message", with the level and tag
        // joined without a space.
        this.buffer.append(this.timestampFormatter
                .formatTime(time))
                .append(" ")
                .append(threadName)
                .append(" ")
                .append(level)
                .append(tag).append(": ")
                .append(LogUtils.formatArgs(format, args)).append('\n');
        if (tr != null) {
            this.buffer.append(" Exception occurs at ").append(Log.getStackTraceString(tr)).append('\n');
        }
        String line = this.buffer.toString();
        // Clearing instead of reallocating keeps the buffer's capacity for the next line.
        this.buffer.delete(0, this.buffer.length());
        return line;
    }
}
