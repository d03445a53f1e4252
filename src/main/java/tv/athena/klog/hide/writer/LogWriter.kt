/*
 * Queues log writes and logger settings as Message objects onto a dedicated writer thread, so
 * callers never do the writing themselves. init must run first: it starts the thread and loads the
 * yylog native library, and every public method returns early unless that load succeeded. Each
 * request packs its arguments into a pooled LogRecord placed in message.obj and tags it with a
 * numeric what code (1 configure, 2 flush, 4 level, 5 max size, 6 console, 7 log entry) for the
 * writer thread to dispatch on. configure also caches the process and main-thread ids that every
 * later log call attaches.
 */
package tv.athena.klog.hide.writer

import android.os.Looper
import android.os.Message
import android.os.Process
import android.util.Log
import tv.athena.klog.api.LogLevel
import tv.athena.klog.hide.logutil.LogRecord

internal object LogWriter {
    /**
     * Created and started by init, or by post if still null; its handler receives every queued
     * message.
     */
    private var writerThread: WriterThread? = null
    /**
     * True only after the native library has loaded; gates every public entry point.
     */
    private var mInited = false
    /**
     * Both ids are filled in by configure; log calls made before configure send 0 for each.
     */
    private var processId: Int = 0
    private var mainThreadId: Long = 0

    fun init() {
        if (!mInited) {
            writerThread = WriterThread()
            writerThread!!.start()
            // Priority 10 is Thread.MAX_PRIORITY; it and the name are set after start.
            writerThread!!.priority = 10
            writerThread!!.name = "writer_klog"
            // The writer thread is already running even when this load fails, but mInited then
            // stays false, so nothing is ever posted to it.
            mInited = try {
                System.loadLibrary("yylog")
                true
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                Log.w("FileWriter", "load yylog.so failed!!!")
                false
            }
        }
    }

    fun configure(logDir: String, mmapDir: String, namePrefix: String, level: Int) {
        if (!mInited) {
            return
        }
        // Cached once here so each log entry reuses them instead of looking them up per call.
        processId = Process.myPid()
        mainThreadId = Looper.getMainLooper().thread.id
        val message = Message.obtain()
        message.what = 1
        val logRecord = LogRecord.obtain()
        // Fields are reused as carriers: logDir rides in threadName and mmapDir in extra, to be
        // read back on the writer side under what code 1.
        logRecord.threadName = logDir
        logRecord.extra = mmapDir
        logRecord.namePrefix = namePrefix
        logRecord.level = level
        message.obj = logRecord
        post(message)
    }

    @Synchronized
    fun flush() {
        if (!mInited) {
            return
        }
        val message = Message.obtain()
        message.what = 2
        post(message)
    }

    fun setLogLevel(level: Int) {
        if (!mInited) {
            return
        }
        val logRecord = LogRecord.obtain()
        logRecord.level = level
        val message = Message.obtain()
        message.what = 4
        message.obj = logRecord
        post(message)
    }

    fun setMaxSize(size: Int) {
        if (!mInited) {
            return
        }
        val message = Message.obtain()
        message.what = 5
        val logRecord = LogRecord.obtain()
        logRecord.size = size
        message.obj = logRecord
        post(message)
    }

    fun useConsoleLog(useConsoleLog: Boolean) {
        if (!mInited) {
            return
        }
        val logRecord = LogRecord.obtain()
        // The console flag travels in the isMainThread field.
        logRecord.isMainThread = useConsoleLog
        val message = Message.obtain()
        message.what = 6
        message.obj = logRecord
        post(message)
    }

    fun logVerbose(
        tag: String,
        fileName: String,
        funcName: String,
        line: Int,
        currentTimeMillis: Long,
        msg: String
    ) {
        if (!mInited) {
            return
        }
        logWrite(
            LogLevel.verbose(),
            tag,
            fileName,
            funcName,
            line,
            processId,
            currentTimeMillis,
            mainThreadId,
            msg
        )
    }

    fun logDebug(
        tag: String,
        fileName: String,
        funcName: String,
        line: Int,
        currentTimeMillis: Long,
        msg: String
    ) {
        if (!mInited) {
            return
        }
        logWrite(
            LogLevel.debug(),
            tag,
            fileName,
            funcName,
            line,
            processId,
            currentTimeMillis,
            mainThreadId,
            msg
        )
    }

    fun logInfo(
        tag: String,
        fileName: String,
        funcName: String,
        line: Int,
        currentTimeMillis: Long,
        msg: String
    ) {
        if (!mInited) {
            return
        }
        logWrite(
            LogLevel.info(),
            tag,
            fileName,
            funcName,
            line,
            processId,
            currentTimeMillis,
            mainThreadId,
            msg
        )
    }

    fun logWarn(
        tag: String,
        fileName: String,
        funcName: String,
        line: Int,
        currentTimeMillis: Long,
        msg: String
    ) {
        if (!mInited) {
            return
        }
        logWrite(
            LogLevel.warn(),
            tag,
            fileName,
            funcName,
            line,
            processId,
            currentTimeMillis,
            mainThreadId,
            msg
        )
    }

    fun logError(
        tag: String,
        fileName: String,
        funcName: String,
        line: Int,
        currentTimeMillis: Long,
        msg: String
    ) {
        if (!mInited) {
            return
        }
        logWrite(
            LogLevel.error(),
            tag,
            fileName,
            funcName,
            line,
            processId,
            currentTimeMillis,
            mainThreadId,
            msg
        )
    }

    private fun logWrite(
        logLevel: Int,
        TAG: String,
        fileName: String,
        funcName: String,
        line: Int,
        pid: Int,
        currentTimeMillis: Long,
        mainThreadId: Long,
        format: String
    ) {
        // Shared by the five level methods, which differ only in the LogLevel value passed; the
        // message text is forwarded as given, without formatting.
        val message = Message.obtain()
        message.what = 7
        val logRecord = LogRecord.obtain()
        logRecord.level = logLevel
        logRecord.tag = TAG
        logRecord.fileName = fileName
        logRecord.funcName = funcName
        logRecord.msg = format
        logRecord.line = line
        logRecord.pid = pid
        logRecord.timeMillis = currentTimeMillis
        // The main-thread id is carried in the elapsedTime field, not an elapsed duration.
        logRecord.elapsedTime = mainThreadId
        message.obj = logRecord
        post(message)
    }

    private fun post(message: Message) {
        // Rebuilds the writer thread with the same priority and name as init when none exists.
        if (writerThread == null) {
            writerThread = WriterThread()
            writerThread!!.start()
            writerThread!!.priority = 10
            writerThread!!.name = "writer_klog"
        }
        // A message is sent only when the thread exposes a handler; otherwise the request is not
        // delivered.
        if (writerThread != null && writerThread?.handler != null) {
            writerThread?.handler?.sendMessage(message)
        }
    }
}
