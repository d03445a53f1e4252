/*
 * Each setter returns the config so calls chain, for example
 * config().logLevel(LogLevel.info()).apply().
 */
package tv.athena.klog.api

/** Settings of the log service; apply() puts them in force. */
interface ILogConfig {
    fun processTag(processTag: String): ILogConfig

    fun logLevel(level: Int): ILogConfig

    fun singleLogMaxSize(maxSize: Int): ILogConfig

    fun logCacheMaxSize(maxFileSize: Long): ILogConfig

    fun apply()
}
