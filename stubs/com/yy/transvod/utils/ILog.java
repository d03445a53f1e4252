package com.yy.transvod.utils;

/**
 * Stand-in for the transvod player's logger interface (the player SDK is not available).
 */
public interface ILog {
    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message, Throwable e);
}
