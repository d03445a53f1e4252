/*
 * start returns at once; a thread named klog_start runs LogConfig.apply and then ends.
 */
package tv.athena.klog.hide.logutil

import tv.athena.klog.hide.config.LogConfig

/** Starts the log writer off the calling thread: applying LogConfig starts LogWriter's thread. */
object LogWriterThread {
    fun start() {
        Thread({ LogConfig.apply() }, "klog_start").start()
    }
}
