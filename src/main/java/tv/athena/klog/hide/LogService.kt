/*
 * Entry point of the log service. init stores defaults in LogConfig (a 100 MB cache, debug level,
 * 4 MB per file and the "KLog" tag) and starts the writer thread. getLogFiles lists the .txt and
 * .zip files in the configured log directory, sorted by FileNameComparator. flush forwards to
 * LogWriter.
 */
package tv.athena.klog.hide

import android.util.Log
import tv.athena.annotation.TypeOnlyMarker
import tv.athena.base.service.Initializable
import tv.athena.klog.api.ILogConfig
import tv.athena.klog.api.ILogService
import tv.athena.klog.api.LogLevel
import tv.athena.klog.hide.config.LogConfig
import tv.athena.klog.hide.logutil.FileNameComparator
import tv.athena.klog.hide.logutil.LogWriterThread
import tv.athena.klog.hide.writer.LogWriter
import java.io.File
import java.util.Arrays

@TypeOnlyMarker
class LogService : Initializable, ILogService {

    override fun config(): ILogConfig {
        return LogConfig
    }

    override fun init() {
        Log.e("LogService", "------LogService init--------")
        // These calls only record values, and LogWriter receives them when LogConfig.apply runs.
        // processTag is ignored if apply has already happened.
        LogConfig.logCacheMaxSize(100 * 1024 * 1024L)
                .logLevel(LogLevel.LOG_LEVEL_DEBUG)
                .singleLogMaxSize(4*1024 * 1024)
                .processTag("KLog")

        LogWriterThread.start()
    }

    /**
     * 获取指定路径下的日志文件
     */
    override fun getLogFiles() : Array<File> {
        val logPath = LogConfig.logPath
        // Until apply sets logPath it is null. File("") does not exist, so an empty array is
        // returned.
        val file= File(logPath ?: "")
        if (file.exists()) {
            val listFiles= file.listFiles()
            if(listFiles != null) {
                val logFiles = ArrayList<File?>()
                // Names that do not match become null, and filterNotNull then removes them.
                listFiles.mapTo(logFiles){
                    if(it.name.endsWith(".txt") || it.name .endsWith(".zip")){
                        it
                    } else {
                        null
                    }
                }
                val lists = logFiles.filterNotNull()
                return if (lists.isNotEmpty()) {
                    (lists.toTypedArray()).apply {
                        Arrays.sort(this, FileNameComparator())
                    }
                } else arrayOf()
            }
        }
        // A missing directory, or a null listing from listFiles, yields an empty array.
        return arrayOf()
    }

    override fun flush() {
        LogWriter.flush()
    }
}
