package tv.athena.klog.hide.config

import android.util.Log
import tv.athena.klog.api.ILogConfig
import tv.athena.klog.hide.writer.LogWriter
import tv.athena.util.ProcessorUtils
import tv.athena.util.RuntimeInfo
import tv.athena.util.StorageUtil
import tv.athena.util.file.FileUtils2
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 控制日志配置的入口，包括控制台还是文件打印日志，输出日志等级，每个日志文件的大小等
 *
 */
object LogConfig : ILogConfig {

    /**
     * 日志的路径，默认为 logs 目录
     */
    var logPath: String? = null
        private set


    /**
     * 日志的输出等级
     */
    var logLevel: Int = 0
        private set

    /**
     * 每个日志文件的大小
     */
    private var maxSize: Int = 0

    /**
     * logPath 下最多容纳的日志文件大小
     */
    var maxFileSize: Long = 100 * 1024 * 1024L
        private set


    private var logTagPrefix: String = ""

    /**
     * Once apply has run, the level and size setters forward to LogWriter at once, and processTag
     * is ignored.
     */
    private val applied = AtomicBoolean(false)



    /**
     * 使用应用进程名作为 PID
     * 设置全局的 TAG 前缀
     * @param processTag TAG 前缀
     */
    override fun processTag(processTag: String): ILogConfig {
        if (!applied.get()) {
            // For example, tag "KLog" in process "com.app:push" gives "KLog$$com-app-push". A null
            // process name leaves the suffix empty.
            logTagPrefix = processTag + "\$\$" +
                    ProcessorUtils.getProcessName()?.replace(".", "-")?.replace(":", "-").orEmpty()
        }
        return this
    }

    /**
     * 设置日志的输出等级
     * @param level 日志输出等级
     */
    override fun logLevel(level: Int): ILogConfig {
        logLevel = level
        if (applied.get()) {
            LogWriter.setLogLevel(level)
        }
        return this
    }

    /**
     * 设置每个日志文件的大小
     * @param maxSize 日志文件大小
     */
    override fun singleLogMaxSize(maxSize: Int): ILogConfig {
        this.maxSize = maxSize
        if (applied.get()) {
            LogWriter.setMaxSize(maxSize)
        }
        return this
    }

    /**
     * 设置 logPath 下最多容纳的的日志文件大小
     * @param maxFileSize 日志文件目录下最大容量大小
     */
    override fun logCacheMaxSize(maxFileSize: Long): ILogConfig {
        // This value is only stored here and is never passed to LogWriter.
        this.maxFileSize = maxFileSize
        return this
    }

    /**
     * 应用上面的所有的配置
     */
    override fun apply() {
        // getAndSet lets only the first call apply the configuration, even when calls race.
        if(!applied.getAndSet(true)) {
            if (logPath == null) {
                logPath = File(StorageUtil.getDir(RuntimeInfo.sAppContext),"logs").path
            }
            // Falls back to filesDir/logs when the storage directory is not writable.
            if (!FileUtils2.isWritableDirectory(logPath!!)) {
                val logsFile = File(RuntimeInfo.sAppContext.filesDir, "logs")
                if (!logsFile.exists()) {
                    logsFile.mkdirs()
                }
                logPath = logsFile.absolutePath
            }
            Log.e("LogService", "path = $logPath")
            LogWriter.run {
                init()
                setLogLevel(logLevel)
                setMaxSize(maxSize)
                useConsoleLog(RuntimeInfo.debuggable)
                // configure runs last, after the level and size are already set.
                configure(logPath!!, File(RuntimeInfo.sAppContext.filesDir, "log").path, logTagPrefix, logLevel)
            }
        }
    }
}
