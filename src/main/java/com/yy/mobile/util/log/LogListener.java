/*
 * One-method callback; LogManager's rotate callback calls onFlush on every registered listener.
 */
package com.yy.mobile.util.log;

/**
 * Told when the log moves on to a new file, so that holders of log paths can refresh them.
 */
public interface LogListener {
    void onFlush(String logFilePath);
}
