/*
 * Sends info and error messages to a Logger set through setLogger, or to android.util.Log
 * formatted with the exception-tolerant format extension when none is set.
 */
package tv.athena.util.log

import android.util.Log
import tv.athena.util.format.format

object Logger2 {

    private var logger: Logger? = null

    fun setLogger(logger: Logger?) {
        this.logger = logger
    }

    @JvmStatic
    fun info(
        tag: String,
        format: String,
        vararg params: Any?
    ) {
        if (logger != null) {
            // Info messages go to the Logger's debug method.
            logger?.logDebug(tag, format, *params)
        } else {
            Log.i(tag, format.format(*params))
        }
    }

    @JvmStatic
    fun error(
        tag: String,
        format: String,
        e: Throwable? = null,
        vararg params: Any?
    ) {
        if (logger != null) {
            logger?.logError(tag, format, e, *params)
        } else {
            Log.e(
                tag,
                when (e) {
                    // The stack trace is appended before formatting, so a '%' in it can make
                    // formatting fail, and the raw string is logged.
                    null -> format
                    else -> "$format \nException occurs at ${Log.getStackTraceString(e)}"
                }.format(*params)
            )
        }
    }
}
