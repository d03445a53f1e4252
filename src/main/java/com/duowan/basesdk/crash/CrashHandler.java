/*
 * Catches uncaught Java exceptions for the whole process. The constructor installs this class as
 * the default handler and keeps the previous one. On a crash it records a Java crash in
 * CrashFlagTracker, writes the stack trace to the log and to uncaught_exception.txt, and flushes
 * the log. It then passes the exception to the previous handler, schedules a relaunch of the
 * launcher activity and kills the process.
 */
package com.duowan.basesdk.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.duowan.basesdk.util.AppUtils;
import com.duowan.basesdk.util.FileUtils2;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.LogFacade;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

/**
 * 重写了崩溃回调接口，用于统计并保存文件
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * handler may be null; then only this class's recording and the restart run.
	 */
	public CrashHandler(Thread.UncaughtExceptionHandler handler) {
		this.defaultHandler = handler;

		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Any Exception from the recording steps is logged, so the previous handler and the
		// restart still run; Errors are not caught here.
		try {
			CrashFlagTracker.dispatch(CrashFlagTracker.FLAG_JAVA_CATCH_CRASH, e);
			//log text
			saveCrashLog(getStackTrace(e), e);
			//flush the cache of log
			LogFacade.flush();
		} catch (Exception e2) {
			LogFacade.error(this, e);
		}

		if (defaultHandler != null) {
			defaultHandler.uncaughtException(t, e);
		}
		restartApp();
	}

    private void restartApp() {
        LogFacade.error("CrashHandler", "restartApp");
        Context context =
                BasicConfig.getInstance().getAppContext();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClassName(context.getPackageName(), "com.duowan.minivideo.LauncherActivity");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The one-shot alarm is set for the current time, so the system starts the launcher
        // activity in a new, cleared task once this process has been killed.
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        manager.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        System.gc();
    }

	public String getStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// A null throwable gives an empty string; the trace is trimmed of leading and trailing
		// whitespace.
		if (throwable != null) {
			throwable.printStackTrace(printWriter);
		}
		String result = writer.toString();
		printWriter.close();
		return result.trim();
	}

	/**
	 * Save error logs
	 */
	private void saveCrashLog(String errLog, Throwable e) {
		// If date formatting fails, errLog is logged at once and the entry is written with an
		// empty date.
		String date = "";
		try {
			Calendar cal = Calendar.getInstance();
			long timeStamp = System.currentTimeMillis();
			cal.setTimeInMillis(timeStamp);
			date = AppUtils.getDateFormat("yyyy-MM-dd kk:mm:ss.SSS").format(cal.getTime());
		} catch (Throwable ex) {
			LogFacade.error(this, errLog);
		}

		try {
			if (date == null) {
				date = "";
			}
			LogFacade.error("CrashHandler", "================================START======================================");
			LogFacade.error("CrashHandler", "Fatal: %s", date);
			LogFacade.error("CrashHandler", errLog);
			LogFacade.error("CrashHandler", "================================END========================================");
			File errFile = new File(LogFacade.getLogPath(), "uncaught_exception.txt");
			// The file is deleted once it exceeds 2 * 1024 * 1024 = 2,097,152 bytes; the check
			// runs only before appending, so one entry can push it past that size.
			if (errFile.exists() && errFile.length() > 2 * 1024 * 1024) {
				try {
					errFile.delete();
					errFile = new File(LogFacade.getLogPath(), "uncaught_exception.txt");
				} catch (Exception ce) {
					LogFacade.error("CrashHandler", " delete" + ce.toString());
				}
			}
			// Each entry starts with two newlines, then the date and the trace; getBytes() uses
			// the platform default charset.
			byte[] infoBytes = ("\n\n" + date + " " + errLog).getBytes();
            FileUtils2.writeBytes(errFile, infoBytes, true, true);
		} catch (Exception ex) {
			LogFacade.error(this, ex);
		}
	}
}
