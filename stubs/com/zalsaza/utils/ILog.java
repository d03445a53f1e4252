package com.zalsaza.utils;

/**
 * Stand-in for the media SDK's logger interface (the SDK is not available): the app hands an
 * implementation to {@link YYLog#registerLogger}.
 */
public interface ILog {
    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message, Throwable e);
}
