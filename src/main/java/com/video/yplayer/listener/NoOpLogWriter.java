/*
 * Implements all 28 LogWriter and LogSink methods with empty bodies. Any message, tag, code or
 * flag passed in is discarded. An instance can be supplied wherever a LogWriter is needed and
 * logging should produce no output.
 */
package com.video.yplayer.listener;

public class NoOpLogWriter implements LogWriter {
    @Override
    public void logTrace(String str, Object... args) {}

    @Override
    public void logVerbose(String str, Object... args) {}

    @Override
    public void logDebug(String str, Object... args) {}

    @Override
    public void logInfo(String str, Object... args) {}

    @Override
    public void logNotice(String str, Object... args) {}

    @Override
    public void logWarn(String str, Object... args) {}

    @Override
    public void logError(String str, Object... args) {}

    @Override
    public void logFatal(String str, Object... args) {}

    @Override
    public void logWtf(String str, Object... args) {}

    @Override
    public void logAlert(String str, Object... args) {}

    @Override
    public void logEmergency(String str, Object... args) {}

    /**
     * The code and array variants likewise ignore every argument, including any int level, status
     * or id.
     */
    @Override
    public void logWithCodes(String str, int a, int b, Object... args) {}

    @Override
    public void logWithCode(String str, int a, Object... args) {}

    @Override
    public void logFlagged(String str, boolean flag, int a, int b, int d, Object... args) {}

    @Override
    public void logWithLevel(String str, int level, Object... args) {}

    @Override
    public void logWithStatus(String str, int status, Object... args) {}

    @Override
    public void logWithId(String str, int id, Object... args) {}

    /**
     * A null array is accepted too, since the body never reads it.
     */
    @Override
    public void logWithArray(String str, int len, Object[] args) {}

    @Override
    public void logMessage(String str, Object... args) {}

    @Override
    public void logEvent(String str, Object... args) {}

    @Override
    public void logCritical(String str, Object... args) {}

    @Override
    public void logAudit(String str, Object... args) {}

    @Override
    public void logMarker(String str, Object... args) {}

    @Override
    public void logTiming(String str, Object... args) {}

    /**
     * The boolean-only variants take no message arguments and do nothing either.
     */
    @Override
    public void logFlag(String str, boolean flag) {}

    @Override
    public void logToggle(String str, boolean toggle) {}

    @Override
    public void logDetail(String str, Object... args) {}

    @Override
    public void logSummary(String str, Object... args) {}
}
