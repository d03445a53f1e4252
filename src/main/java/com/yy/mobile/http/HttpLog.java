/*
 * Sends HTTP-layer log calls to LogFacade under the fixed tag "HttpLog". Most methods pass
 * straight through. debug and verbose first check LogFacade's enabled levels, and verbose also
 * uses the static debugEnabled flag to choose its level.
 */
package com.yy.mobile.http;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.LogFacade;

/**
 * Http 日志管理
 */
public class HttpLog {

    //是否开启调试模式，默认关闭
    private static boolean debugEnabled = false;

    /**
     * Reads the app-wide debuggable setting from BasicConfig, not the local debugEnabled flag.
     */
    public static boolean isDebug(){
        return BasicConfig.getInstance().isDebuggable();
    }

    /**
     * When debugEnabled is set, this writes at debug level, but only while info logging is off.
     * Otherwise it writes at verbose level, but only while debug logging is off.
     */
    public static void verbose(final String msg, final Object... args) {
        if (debugEnabled) {
            if (!LogFacade.isInfoEnabled())
                LogFacade.debug("HttpLog", msg, args);
        } else {
            if (!LogFacade.isDebugEnabled())
                LogFacade.verbose("HttpLog", msg, args);
        }
    }

    public static void info(final String msg, final Object... args) {
        LogFacade.info("HttpLog", msg, args);
    }

    /**
     * Dropped whenever LogFacade reports that info logging is enabled.
     */
    public static void debug(final String msg, final Object... args) {
        if (!LogFacade.isInfoEnabled()) LogFacade.debug("HttpLog", msg, args);
    }

    public static void error(final String msg, final Object... args) {
        LogFacade.error("HttpLog", msg, args);
    }

    public static void logThrowable(final Throwable t, final String msg, final Object... args) {
        LogFacade.logThrowable("HttpLog", msg, t, args);
    }

}
