/*
 * Handles uncaught exceptions by recording a crash count with CrashMonitor and appending the
 * timestamped stack trace to a log file. It then flushes the logs and pauses before passing the
 * exception on to the default handler that existed when this object was created.
 */
package com.yy.mobile.crash;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.DateIdUtil;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.log.LogFacade;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * This is read at construction, before this instance can be installed, so it holds the handler
     * being replaced and the crash still reaches that handler afterwards.
     */
    private Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            CrashMonitor.handleCrashEvent(CrashMonitor.CRASH_EVENT_UNCATCHE, throwable);     // 上报crash数，注意不要在此上报其他自定义事件
            String errorMsg = stackTraceToString(throwable);
            writeCrashLog(errorMsg, throwable);
            LogFacade.flush();  // 确保crash信息填入日志文件

            if (BasicConfig.getInstance().isDebuggable()) {
                Thread.sleep(1500L); // 在debug版本多睡眠500ms
            } else {
                Thread.sleep(1000L);
            }
        } catch (Exception e) {
            // Any failure above, including an interrupted sleep, only logs the throwable, and the
            // chaining below still runs.
            LogFacade.error(TAG, throwable);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    public String stackTraceToString(Throwable paramThrowable) {
        StringWriter localStringWriter = new StringWriter();
        PrintWriter localPrintWriter = new PrintWriter(localStringWriter);
        // A null throwable yields an empty string.
        if (paramThrowable != null) {
            paramThrowable.printStackTrace(localPrintWriter);
        }
        String str = localStringWriter.toString();
        localPrintWriter.close();
        return str.trim();
    }

    private void writeCrashLog(String crashLog, Throwable throwable) {
        String errorTime = "";
        try {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            errorTime = DateIdUtil.getDateFormat("yyyy-MM-dd kk:mm:ss.SSS").format(mCalendar.getTime());
        } catch (Throwable e) {
            LogFacade.error(TAG, crashLog);
        }
        try {
            if (errorTime == null) {
                errorTime = "";
            }
            LogFacade.error(TAG, crashLog);
            File errLogFile = new File(LogFacade.getLogPath(), "uncaught_exception.txt");
            if (errLogFile.exists()) {
                // Past 2 MB (2,097,152 bytes), the file is deleted so the write below starts a new
                // one.
                if (errLogFile.length() > (1024 * 1024 * 2)) {
                    try {
                        errLogFile.delete();
                        errLogFile = new File(LogFacade.getLogPath(), "uncaught_exception.txt");
                    } catch (Exception e) {
                        LogFacade.error(TAG, " delete" + e.toString());
                    }
                }
            }
            // Each entry starts after a blank line and is prefixed with the time, or with nothing
            // if formatting the time failed.
            FileUtil.writeBytes(errLogFile, ("\n\n" + errorTime + " " + crashLog).getBytes(), true, true);
        } catch (Exception e) {
            LogFacade.error(TAG, e);
        }
    }

    private static final String TAG = "CrashHandler";
}
