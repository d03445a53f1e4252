/*
 * verbose takes a lambda, so the message need not be built; only error carries a Throwable, and it
 * may be null.
 */
package tv.athena.klog.api

/** A log printer: the levels that LogPrinter2 writes to the log file. */
interface ILog {
    fun debug(tag: String, format: String, vararg args: Any)

    fun info(tag: String, format: String, vararg args: Any)

    fun warn(tag: String, format: String, vararg args: Any)

    fun verbose(tag: String, msg: () -> Any?)

    fun error(tag: String, format: String, e: Throwable?, vararg args: Any)
}
