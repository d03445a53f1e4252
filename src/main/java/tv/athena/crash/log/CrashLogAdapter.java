/*
 * Routes crash-reporting ILogger calls to KLog at the matching level, substituting "TAG" for a
 * null tag and "msg=null" for a null message so KLog never receives null text.
 */
package tv.athena.crash.log;

import com.yy.sdk.crashreport.ILogger;

import kotlin.Metadata;

import tv.athena.klog.api.KLog;

@Metadata
public final class CrashLogAdapter implements ILogger {
    /**
     * Every override builds its tag and message the same way; only the KLog level differs.
     */
    @Override
    public void i(@org.jetbrains.annotations.Nullable String tag, @org.jetbrains.annotations.Nullable String msg) {
        KLog.info(tag == null ? "TAG" : tag, msg == null ? "msg=null" : msg);
    }

    @Override
    public void w(@org.jetbrains.annotations.Nullable String tag, @org.jetbrains.annotations.Nullable String msg) {
        KLog.warn(tag == null ? "TAG" : tag, msg == null ? "msg=null" : msg);
    }

    @Override
    public void e(@org.jetbrains.annotations.Nullable String tag, @org.jetbrains.annotations.Nullable String msg) {
        // This two-argument error form passes a null throwable, so it logs exactly like the
        // three-argument form called without an exception.
        KLog.error(tag == null ? "TAG" : tag, msg == null ? "msg=null" : msg, null);
    }

    @Override
    public void e(@org.jetbrains.annotations.Nullable String tag, @org.jetbrains.annotations.Nullable String msg, @org.jetbrains.annotations.Nullable Throwable throwable) {
        KLog.error(tag == null ? "TAG" : tag, msg == null ? "msg=null" : msg, throwable);
    }

    @Override
    public void d(@org.jetbrains.annotations.Nullable String tag, @org.jetbrains.annotations.Nullable String msg) {
        KLog.debug(tag == null ? "TAG" : tag, msg == null ? "msg=null" : msg);
    }
}
