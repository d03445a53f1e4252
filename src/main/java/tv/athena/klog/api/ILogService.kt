/*
 * Reading the files after flush includes records that were still buffered.
 */
package tv.athena.klog.api

import java.io.File

/** The log service: its settings, the log files it has written, and a flush of what is buffered. */
interface ILogService {
    fun config(): ILogConfig

    fun getLogFiles(): Array<File>

    fun flush()
}
