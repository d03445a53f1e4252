/*
 * Every function ends in print, which hands an android.util.Log priority and the finished text to
 * Log.println; i, e and logDebug only forward. Formatting always happens first, whatever the
 * level.
 */
package tv.athena.klog.api

import android.util.Log
import tv.athena.util.format.format

/**
 * The log facade of the athena layer: formats with StringFormatter and writes to android.util.Log.
 */
object KLog {

    @JvmStatic
    fun debug(tag: String, format: String, vararg args: Any?) = print(Log.DEBUG, tag, format.format(*args))

    @JvmStatic
    fun info(tag: String, format: String, vararg args: Any?) = print(Log.INFO, tag, format.format(*args))

    @JvmStatic
    fun i(tag: String, format: String, vararg args: Any?) = info(tag, format, *args)

    @JvmStatic
    fun warn(tag: String, format: String, vararg args: Any?) = print(Log.WARN, tag, format.format(*args))

    @JvmStatic
    fun error(tag: String, format: String, vararg args: Any?) = print(Log.ERROR, tag, format.format(*args))

    /**
     * A throwable's stack trace follows the text on a new line; with null the output equals the
     * plain error.
     */
    @JvmStatic
    fun error(tag: String, format: String, e: Throwable?, vararg args: Any?) =
        print(Log.ERROR, tag, if (e == null) format.format(*args) else format.format(*args) + "\n" + Log.getStackTraceString(e))

    @JvmStatic
    fun e(tag: String, format: String, vararg args: Any?) = print(Log.ERROR, tag, format.format(*args))

    @JvmStatic
    fun e(tag: String, format: String, e: Throwable?, vararg args: Any?) = error(tag, format, e, *args)

    @JvmStatic
    fun logDebug(tag: String, format: String, vararg args: Any?) = debug(tag, format, *args)

    /**
     * msg runs at once and its result is printed via toString, so a null result prints "null".
     */
    @JvmStatic
    fun logInfo(tag: String, msg: () -> Any?) = print(Log.INFO, tag, msg().toString())

    @JvmStatic
    fun logError(tag: String, format: String, e: Throwable? = null, vararg args: Any?) = error(tag, format, e, *args)

    private fun print(priority: Int, tag: String, msg: String) {
        Log.println(priority, tag, msg)
    }
}
