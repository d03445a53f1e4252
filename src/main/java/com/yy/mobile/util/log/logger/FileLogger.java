/*
 * Writes log calls through a single background thread. write may echo to logcat, then packs the
 * call into a pooled LogRecord and queues it on LogWorker, which runs records in order through the
 * LogPrinter2 writer and returns each to the pool. The builder configures the writer
 * (LocalFilePrinter by default), attaches the rotate listener and creates the logger. flush hands
 * the worker a task it runs at the top of its next loop. The worker stops for good after more than
 * five unexpected errors.
 */
package com.yy.mobile.util.log.logger;

import android.util.Log;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.printer.LocalFilePrinter;
import com.yy.mobile.util.log.printer.LogHelper;
import com.yy.mobile.util.log.printer.LogPrinter2;
import com.yy.mobile.util.log.writer.LogListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class FileLogger extends BaseLogger {
    private LogPrinter2 writer;
    private TaskExecutor worker;
    private boolean printToLogcat;

    private FileLogger(LogPrinter2 writer, TaskExecutor workerN) {
        this.worker = workerN;
        // FileLoggerBuilder has no setter for its worker, so build passes null and a new LogWorker
        // thread starts here.
        if (this.worker == null) {
            startWorker();
        }
        this.writer = writer;
    }

    public void initLog(String dir, String fileName, String processName) {
        writer.configure(dir, fileName, processName);
    }

    public String getCurrentLogPath() {
        return writer.getFilePath();
    }

    /**
     * 向文件中写入日志
     */
    public void flush() {
        // Only a LogWorker can run flush tasks; with any other executor, flush does nothing.
        if (worker != null &&
                worker instanceof LogWorker) {
            if (worker instanceof Thread) {
                Thread t = (Thread) worker;
                // Raises the worker thread's priority; the flush task sets it back to normal once
                // the writer has flushed.
                t.setPriority(Thread.MAX_PRIORITY);
            }
            ((LogWorker) worker).setFlushTask(new Runnable() {
                @Override
                public void run() {
                    // Marker lines go through write, so they are queued and reach the file after
                    // this flush, and only when level is 1 or 2.
                    if (level < 3) {
                        write("I/:", System.currentTimeMillis(), "", "GeneralLogger", null, "flush!", new Object[0]);
                    }
                    writer.flush(true);
                    if (level < 3) {
                        write("I/:", System.currentTimeMillis(), "", "GeneralLogger", null, "flush end!", new Object[0]);
                    }

                    // Runs on the worker thread, undoing the priority raise made in flush.
                    Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
                }
            });
        }

    }

    @Override
    public void setLevel(int level) {
        super.setLevel(level);
    }

    /**
     * 是否输出到控制台
     */
    public void setPrintToLogcat(boolean enable) {
        this.printToLogcat = enable;
    }

    private void startWorker() {
        LogWorker logWorker = new LogWorker();
        worker = logWorker;
        logWorker.start();
    }

    @Override
    public void write(String level, long time, String threadName, String tag, Throwable t, String what, Object... params) {
        // In debuggable builds, frame 6 is counted back through getStackTrace's own frames, write,
        // BaseLogger.log, the level method and the LogFacade method, which points at the code that
        // called LogFacade. That caller's file and line are appended to the message.
        if (BasicConfig.getInstance().isDebuggable()) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            if (!CollectionUtils.empty(stackTraceElements) && stackTraceElements.length > 6) {
                StackTraceElement log4j2Item = stackTraceElements[6];
                String fileName = log4j2Item.getFileName();
                int lineNubmer = log4j2Item.getLineNumber();
                what = what + " (" + fileName + " " + lineNubmer + ")";
            }
        }
        // Errors always reach logcat even when the echo is off; the reference comparison matches
        // because BaseLogger passes the same interned literal.
        if (printToLogcat || level == "E/:") {
            LogHelper.log(level, tag, t, what, params);
        }

        // Formatting and file output happen later, on the worker; the call is dropped if no writer
        // is set.
        if (worker != null &&
                writer != null) {

            // Reuses a pooled record when one is free; the worker recycles it after printing.
            LogRecord record = LogRecord.obtain();
            record.throwable = t;
            record.prefix = level;
            record.time = time;
            record.threadName = threadName;
            record.tag = tag;
            record.message = what;
            record.args = params;
            record.writer = writer;
            // execute may drop the record silently once the worker has stopped or failed too
            // often.
            worker.execute(record);
        }
    }

    public static class FileLoggerBuilder {
        private String logDir;
        private String mFileNamePrefix;
        private String processName = "";
        private TaskExecutor worker;
        private LogPrinter2 writer;
        private LogListener rotateListener;
        private boolean printToLogcat;
        /**
         * Left at 0 when setLevel is not called, which filters like 1 and lets every level
         * through.
         */
        private int level;

        private FileLoggerBuilder(String logDirNameNew, String logNameNew, String processName) {
            logDir = logDirNameNew;
            mFileNamePrefix = logNameNew;
            this.processName = processName;
        }

        public static FileLoggerBuilder create(String logDir, String fileNamePrefix, String processName) {
            // Both the directory and the name prefix are required; a null or "" value throws here.
            if (LogUtils.isEmpty(logDir) || LogUtils.isEmpty(fileNamePrefix)) {
                throw new RuntimeException("GeneralLoggerlogDir and logName must be not empty!");
            }
            return new FileLoggerBuilder(logDir, fileNamePrefix, processName);
        }


        public FileLoggerBuilder setPrintToLogcat(boolean printToLogcat) {
            this.printToLogcat = printToLogcat;
            return this;
        }


        public FileLoggerBuilder setLevel(int level) {
            this.level = level;
            return this;
        }


        public FileLoggerBuilder setRotateListener(LogListener rotateListener) {
            this.rotateListener = rotateListener;
            return this;
        }

        public FileLogger build() {
            if (writer == null) {
                writer = new LocalFilePrinter();
            }
            // The writer is configured before the listener is attached and the logger is created,
            // so the first record already has a target file.
            writer.configure(logDir, mFileNamePrefix, processName);
            writer.setListener(rotateListener);
            FileLogger logger = new FileLogger(writer, worker);
            logger.setLevel(level);
            logger.setPrintToLogcat(printToLogcat);
            return logger;
        }
    }

    /**
     * Single consumer thread with an unbounded queue: producers never wait for space, and records
     * are printed in the order they were queued.
     */
    private static class LogWorker extends Thread implements TaskExecutor {
        private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        private Runnable currentTask;
        private int errorCount = 0;
        private volatile Runnable flushTask = null;


        @Override
        public void start() {
            super.start();
        }

        /**
         * The no-op wakes a worker blocked in take, so it loops round to the flushTask check
         * without waiting for the next log call.
         */
        public void setFlushTask(Runnable flushTask) {
            this.flushTask = flushTask;
            queue.offer(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        public LogWorker() {
        }

        @Override
        public void execute(Runnable runnable) {
            // After the sixth counted failure the run loop has ended, and each later call only
            // logs a notice and drops the record.
            if (errorCount > 5) {
                Log.e("GeneralLogger", "GeneralLogger is stop working !");
                return;
            }
            // Records are dropped before start and after the thread has finished.
            if (!isAlive() || isInterrupted()) {
                return;
            }
            try {
                queue.put(runnable);
            } catch (InterruptedException e) {
                if (BasicConfig.getInstance().isDebuggable()) {
                    Log.e("GeneralLogger", "put log runnable error", e);
                }
            }
        }

        @Override
        public void run() {
            setName("GeneralLog Thread");
            while (true) {
                // Checked before every take, so a pending flush runs before the next queued
                // record.
                if (this.flushTask != null) {
                    this.flushTask.run();
                    this.flushTask = null;
                }
                try {
                    currentTask = queue.take();
                    if (currentTask != null) {
                        currentTask.run();
                    }
                } catch (InterruptedException e) {
                    Log.e("GeneralLogger", "run error 1", e);
                } catch (NullPointerException e) {
                    Log.e("GeneralLogger", "run error 2", e);
                } catch (Throwable e) {
                    // Any other Throwable counts toward the limit; the sixth one ends the thread.
                    errorCount++;
                    if (errorCount > 5) {
                        return;
                    }
                    try {
                        Log.e("GeneralLogger", "run error 3", e);
                    } catch (Throwable throwable) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Reusable record that forms a linked free list through next, guarded by poolLock and capped
     * at 500 entries.
     */
    private static class LogRecord implements Runnable {
        public String threadName;
        public String prefix;
        public String tag;
        public String message;
        public Object[] args;
        public long time;
        public Throwable throwable;
        private static final Object poolLock = new Object();
        private static LogRecord pool;
        private static int poolSize;
        private LogRecord next;
        public LogPrinter2 writer;

        @Override
        public void run() {
            // A record without a writer is skipped and not returned to the pool.
            if (writer == null) {
                return;
            }
            writer.println(prefix, time, threadName, tag, throwable, message, args);
            // Recycled only after println returns; if printing throws, the record is left for the
            // garbage collector.
            recycle();
        }

        private void reset() {
            threadName = null;
            prefix = null;
            tag = null;
            message = null;
            args = null;
            time = 0;
            throwable = null;
            writer = null;
        }

        public static LogRecord obtain() {
            // Pops the head of the free list under the lock, or allocates a new record when the
            // list is empty.
            synchronized (poolLock) {
                if (pool != null) {
                    LogRecord r = pool;
                    pool = r.next;
                    r.next = null;
                    poolSize--;
                    return r;
                }
                return new LogRecord();
            }
        }

        void recycle() {
            // Cleared before pooling so idle records hold no messages, arguments or writer; once
            // 500 are pooled, extra records are simply discarded.
            reset();
            synchronized (poolLock) {
                if (poolSize < 500) {
                    next = pool;
                    pool = this;
                    poolSize++;
                }
            }
        }
    }
}
