/*
 * Adds five more tagged varargs levels to everything LogSink requires.
 */
package com.video.yplayer.listener;

public interface LogWriter extends LogSink {
    void logAlert(String tag, Object... arg);

    void logEmergency(String tag, Object... arg);

    void logCritical(String tag, Object... arg);

    void logAudit(String tag, Object... arg);

    void logMarker(String tag, Object... arg);
}
