/*
 * handler is set inside run and is volatile, so other threads read null until the looper is ready
 * and then see the finished handler.
 */
package tv.athena.klog.hide.writer

import android.os.Handler
import android.os.Looper
import android.os.Message
import tv.athena.klog.hide.logutil.LogRecord

/**
 * The looper thread that LogWriter posts to. Writing the records to file is the job of the native
 * yylog library, which this app does not ship (LogWriter posts nothing without it), so the
 * handler only returns each record to the pool.
 */
internal class WriterThread : Thread() {
    @Volatile
    var handler: Handler? = null

    override fun run() {
        // prepare must come before the Handler; loop then blocks for the thread's life.
        Looper.prepare()
        handler = object : Handler(Looper.myLooper()) {
            override fun handleMessage(msg: Message) {
                (msg.obj as? LogRecord)?.recycle()
            }
        }
        Looper.loop()
    }
}
