/*
 * The values are android.util.Log's priorities, VERBOSE 2 through ERROR 6; warn and error read Log
 * directly, having no constant here.
 */
package tv.athena.klog.api

import android.util.Log

/** Log levels, lowest (most verbose) first, with the values of android.util.Log. */
object LogLevel {
    const val LOG_LEVEL_VERBOSE = Log.VERBOSE
    const val LOG_LEVEL_DEBUG = Log.DEBUG
    const val LOG_LEVEL_INFO = Log.INFO

    @JvmStatic
    fun verbose() = LOG_LEVEL_VERBOSE

    @JvmStatic
    fun debug() = LOG_LEVEL_DEBUG

    @JvmStatic
    fun info() = LOG_LEVEL_INFO

    @JvmStatic
    fun warn() = Log.WARN

    @JvmStatic
    fun error() = Log.ERROR
}
