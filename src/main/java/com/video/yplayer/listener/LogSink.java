/*
 * Logging contract of 23 methods, each taking a tag string. Most take varargs arguments, some add
 * int level, status or id codes, and logFlag and logToggle take only a boolean. No format or
 * meaning is fixed for those codes.
 */
package com.video.yplayer.listener;

public interface LogSink {
    void logTrace(String tag, Object... arg);

    void logVerbose(String tag, Object... arg);

    void logDebug(String tag, Object... arg);

    void logInfo(String tag, Object... arg);

    void logNotice(String tag, Object... arg);

    void logWarn(String tag, Object... arg);

    void logError(String tag, Object... arg);

    void logFatal(String tag, Object... arg);

    void logWtf(String tag, Object... arg);

    void logWithCodes(String tag, int level, int status, Object... arg);

    void logWithCode(String tag, int status, Object... arg);

    /**
     * Combines a boolean flag with three int codes before the arguments.
     */
    void logFlagged(String tag, boolean flag, int level, int status, int id, Object... arg);

    void logWithLevel(String tag, int level, Object... arg);

    void logWithStatus(String tag, int status, Object... arg);

    void logWithId(String tag, int id, Object... arg);

    /**
     * Unlike its neighbours, this takes a plain Object[] rather than varargs, so callers must
     * build the array themselves.
     */
    void logWithArray(String tag, int status, Object[] arg);

    void logMessage(String tag, Object... arg);

    void logEvent(String tag, Object... arg);

    void logTiming(String tag, Object... arg);

    void logFlag(String tag, boolean flag);

    void logToggle(String tag, boolean flag);

    void logDetail(String tag, Object... arg);

    void logSummary(String tag, Object... arg);
}
