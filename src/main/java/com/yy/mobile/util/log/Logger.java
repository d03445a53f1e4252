/*
 * Each method hands its arguments unchanged to the matching LogFacade call, so level filtering and
 * formatting happen there; errorWithThrowable maps to logThrowable.
 */
package com.yy.mobile.util.log;

/**
 * Tagged logging of the file request layer, written through LogFacade.
 */
public class Logger {

    public static boolean isDebugEnabled() {
        return LogFacade.isDebugEnabled();
    }

    public static boolean isInfoEnabled() {
        return LogFacade.isInfoEnabled();
    }

    public static void verbose(String tag, String format, Object... args) {
        LogFacade.verbose(tag, format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        LogFacade.debug(tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        LogFacade.error(tag, format, args);
    }

    public static void errorWithThrowable(String tag, String message, Throwable t) {
        LogFacade.logThrowable(tag, message, t);
    }
}
