/*
 * Strategy that builds one output line from the call's level, time, thread, tag, throwable, format
 * and arguments.
 */
package com.yy.mobile.util.log.printer.format;

/**
 * Turns one log call into the line written to the file.
 */
public interface LogFormatter {
    String format(String level, long time, String threadName, String tag, Throwable tr, String format,
                  Object... args);
}
