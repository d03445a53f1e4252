package tv.athena.klog.hide.config

import android.util.Log
import tv.athena.klog.api.ILog
import tv.athena.klog.api.LogLevel
import tv.athena.klog.hide.writer.LogWriter
import tv.athena.util.format.format

class LogPrinter2 : ILog {

    override fun debug(tag: String, format: String, vararg args: Any) {
        if (shouldLog(LogLevel.LOG_LEVEL_DEBUG)) {
            LogWriter.logDebug(tag, "", "", 0, Thread.currentThread().id, format.format(*args))
        }
    }

    override fun info(tag: String, format: String, vararg args: Any) {
        if (shouldLog(LogLevel.LOG_LEVEL_INFO)) {
            LogWriter.logInfo(tag, "", "", 0, Thread.currentThread().id, format.format(*args))
        }
    }

    override fun warn(tag: String, format: String, vararg args: Any) {
        LogWriter.logWarn(tag, "", "", 0, Thread.currentThread().id, format.format(*args))
    }

    /**
     * The lambda runs only when verbose output is enabled, so building the message costs nothing
     * otherwise.
     */
    override fun verbose(tag: String, msg: () -> Any?) {
        if (shouldLog(LogLevel.LOG_LEVEL_VERBOSE)) {
            LogWriter.logVerbose(tag, "", "", 0, Thread.currentThread().id, msg().toString())

        }
    }

    override fun error(tag: String, format: String, e: Throwable?, vararg args: Any) {
        // When an exception is present, its stack trace is appended to the format string before
        // the arguments are applied.
        LogWriter.logError(tag, "", "", 0, Thread.currentThread().id,
                (if (e != null) format + " \nException occurs at " + Log.getStackTraceString(e) else format).format(*args))
    }

    /**
     * A message passes when the configured level is not above that message's level constant. For
     * example, a configured LOG_LEVEL_DEBUG lets debug pass because the two are equal. Any level
     * not listed here always passes.
     */
    private fun shouldLog(level: Int): Boolean {
        val logLevel = LogConfig.logLevel
        return when (level) {
            LogLevel.LOG_LEVEL_VERBOSE -> logLevel <= LogLevel.LOG_LEVEL_VERBOSE
            LogLevel.LOG_LEVEL_INFO -> logLevel <= LogLevel.LOG_LEVEL_INFO
            LogLevel.LOG_LEVEL_DEBUG -> logLevel <= LogLevel.LOG_LEVEL_DEBUG
            else -> true
        }
    }

}
