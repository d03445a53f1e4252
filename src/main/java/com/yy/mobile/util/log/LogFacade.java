/*
 * Static entry point for logging: the first init call builds one shared FileLogger, and later
 * calls only point that logger at a new directory and name. Every level method forwards to the
 * logger and quietly does nothing until init has run. When the logger rotates a file, the listener
 * hands the rotated name to LogManager on a background task for processing and old-log cleanup,
 * then fires the rotate callback. fillLogPaths scans the log directory for ".bak" files and picks
 * the newest one, using the timestamp in its name or, failing that, the file's modification time.
 */
package com.yy.mobile.util.log;

import android.util.Log;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.DateIdUtil;
import com.yy.mobile.util.log.logger.FileLogger;
import com.yy.mobile.util.log.logger.LogUtils;
import com.yy.mobile.util.log.writer.LogListener;
import com.yy.mobile.util.taskexecutor.TaskExecutor;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 日志入口：初始化文件日志，并按级别输出日志。
 *
 */
public class LogFacade {

    private static volatile String logDirPath;
    private static volatile FileLogger fileLogger;
    /**
     * Matches a dash, eight digits, a dash, six digits, one character and three digits;
     * getBackupTime parses the matched text with the format "-yyyyMMdd-kkmmss.SSS".
     */
    private static String backupNamePattern = "-[0-9]{8}-[0-9]{6}.[0-9]{3}";
    private static Pattern backupPattern = Pattern.compile(backupNamePattern);

    /**
     * Starts with defaults so isInfoEnabled and isDebugEnabled answer from level 1 before init is
     * called.
     */
    private static volatile LogConfig config = new LogConfig();


    /**
    * 构造FileLogger；已构造过时重新配置它的日志路径。
    *
    * @param logDir log存储路径
    * @param config 配置
    *
    * @return true
    */
    public static boolean init(String logDir, LogConfig config) {
        // The parameter shadows the static field; a null argument falls back to default settings.
        if (config == null) {
            config = new LogConfig();
        }
        LogFacade.config = config;
        // The log name is the text before the first dot, e.g. "logs.txt" gives "logs"; a fileName
        // without a dot makes indexOf return -1 and substring throw.
        LogFacade.config.logName = LogFacade.config.fileName.substring(0, LogFacade.config.fileName.indexOf("."));
        logDirPath = logDir;
        // Only the first call builds the logger, so level and logcat echo keep the values from
        // that first call; later calls change only the directory, name and process.
        if (fileLogger == null) {
            fileLogger = FileLogger.FileLoggerBuilder
                    .create(logDir, LogFacade.config.logName, config.processName)
                    .setPrintToLogcat(BasicConfig.getInstance().isDebuggable())
                    .setLevel(LogFacade.config.level)
                    .setRotateListener(new LogListener() {
                        @Override
                        public void onLog(final String logFileName) {
                            // The three LogManager steps run in order on a TaskExecutor task,
                            // while the rotate callback below fires at once, so the callback may
                            // run before cleanup has finished.
                            TaskExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Drops the last four characters of the rotated name, e.g.
                                    // "a.txt" becomes "a".
                                    LogManager.getInstance().handleRotatedLog(logFileName.substring(0 , logFileName.length() - 4));
                                    LogManager.getInstance().deleteOldLogs();
                                    LogManager.getInstance().afterDeleteOldLogs();
                                }
                            });
                            // The callback is optional and is skipped when no callback is set or
                            // the name is null.
                            if (LogManager.getInstance().getRotateCallback() != null && logFileName != null) {
                                LogManager.getInstance().getRotateCallback().onRotate(logFileName);
                            }
                        }
                    })
                    .build();
        } else {
            fileLogger.initLog(logDirPath, LogFacade.config.logName, config.processName);
        }
        // Always reports success, on the first call and on reconfiguration alike.
        return true;
    }



    /**
     * verbose
     *
     * @param src 来源，一般填个当前的类
     * @param what 调试信息
     * @param params 参数
     */
    public static void verbose(Object src, String what, Object... params) {
        if (fileLogger != null)  {
            fileLogger.verbose(src, what, params);
        }
    }

    /**
     * verbose
     *
     * @param src 来源，一般填个当前的类
     * @param what 调试信息
     * @param params 参数
     */
    @Deprecated
    public static void verboseLegacy(Object src, String what, Object... params) {
        // Forwards exactly like verbose.
        if (fileLogger != null)  {
            fileLogger.verbose(src, what, params);
        }
    }

    /**
     *
     * debug
     *
     * @param src src
     * @param what debug信息
     * @param params param
     */
    public static void debug(Object src, String what, Object... params) {
        if (fileLogger != null)  {
            fileLogger.debug(src, what, params);
        }
    }

    /**
     *
     * debug
     *
     * @param src src
     * @param what debug信息
     * @param params 参数
     */
    @Deprecated
    public static void debugLegacy(Object src, String what, Object... params) {
        if (fileLogger != null)  {
            fileLogger.debug(src, what, params);
        }
    }

    /**
     *
     * info
     *
     * @param src src
     * @param what info信息
     * @param params 参数
     */
    public static void info(Object src, String what, Object... params) {
        if (fileLogger != null) {
            fileLogger.info(src, what, params);
        }
    }

    /**
     * info
     *
     * @param src src
     * @param what info信息
     * @param params 参数
     */
    @Deprecated
    public static void infoLegacy(Object src, String what, Object... params) {
        if (fileLogger != null)  {
            fileLogger.info(src, what, params);
        }
    }

    /**
     * warn
     *
     * @param src src
     * @param what warn信息
     * @param params 参数
     */
    public static void warn(Object src, String what, Object... params) {
        if (fileLogger != null)  {
            fileLogger.warn(src, what, params);
        }
    }

    /**
     * warn
     *
     * @param src src
     * @param what warn信息
     * @param params 参数
     */
    @Deprecated
    public static void warnLegacy(Object src, String what, Object... params) {
        if (fileLogger != null)  {
            fileLogger.warn(src, what, params);
        }
    }

    /**
     *
     * error
     *
     * @param src src
     * @param what error信息
     * @param params 参数
     */
    public static void error(Object src, String what, Object... params) {
        if (fileLogger != null)  {
            fileLogger.error(src, what, params);
        }
    }

    /**
     * error
     *
     * @param src src
     * @param what error信息
     * @param params 参数
     */
    @Deprecated
    public static void errorLegacy(Object src, String what, Object... params) {
        if (fileLogger != null)  {
            fileLogger.error(src, what, params);
        }
    }

    /**
     * 输出带异常的error日志
     *
     * @param src src
     * @param what what
     * @param t t
     * @param params params
     */
    public static void logThrowable(Object src, String what, Throwable t, Object... params) {
        if (fileLogger != null)  {
            // The facade takes the message before the throwable, but FileLogger.logThrowable takes
            // the throwable first.
            fileLogger.logThrowable(src, t, what, params);
        }
    }

    /**
     * error
     *
     * @param src src
     * @param t throwable
     */
    public static void error(Object src, Throwable t) {
        if (fileLogger != null)  {
            // Logs the throwable at error level with an empty message.
            fileLogger.logThrowable(src, t, "");
        }
    }




    /**
     * flush文件。
     */
    public static void flush() {
        // Before init there is no logger, and nothing is flushed.
        if (fileLogger != null) {
            fileLogger.flush();
        }
    }

    /**
     * 当前log level的INFO日志，是否打开。
     *
     * @return 是否打开info
     */
    public static boolean isInfoEnabled() {
        // True only for a configured level of 3 or more; with the default level 1 it returns
        // false.
        return config != null && config.level > 2;
    }

    /**
     * 当前log level的Debug日志，是否打开。
     *
     * @return 是否打开debug
     */
    public static boolean isDebugEnabled() {
        // True only for a configured level of 2 or more.
        return config != null && config.level > 1;
    }

    /**
     *
     * log文件存储地址
     *
     * @return 获取路径
     */
    public static String getLogPath() {
        // Null until init has stored a directory.
        return logDirPath;
    }

    /**
     * 获取文件的路径。包括当前log文件位置，存储目录，当前最新的备份日志
     *
     * @return 类
     */
    public static LogPaths getLogPaths() {
        LogPaths paths = new LogPaths();
        // On failure the returned object still comes back, with all of its fields left null.
        if (!fillLogPaths(paths)) {
            LogFacade.error("MLog", "failed to get log output paths.");

        }
        return paths;
    }

    /**
     * 获取文件的路径。包括当前log文件位置，存储目录，当前最新的备份日志
     *
     * @param paths paths
     *
     * @return 是否填充成功
     */
    public static boolean fillLogPaths(LogPaths paths) {
        // Needs a non-null target, a built logger and a non-empty directory; otherwise nothing is
        // filled and the result is false.
        if (paths != null && fileLogger != null && !LogUtils.isEmpty(logDirPath)) {
            paths.currentLogPath = fileLogger.getCurrentLogPath();
            paths.logDir = logDirPath;
            long lastModifiedTime = 0;
            String lastModifiedBak = null;

            File dir = new File(logDirPath);
            // listFiles returns null when the directory is missing or unreadable; latestBackupPath
            // is then left untouched.
            File[] logFiles = dir.listFiles();
            if (logFiles != null) {
                for (File logFile : logFiles) {
                    long backupTime = getBackupTime(logFile);
                    // The strict comparison keeps the first file on ties, and files that score 0,
                    // such as those not ending in ".bak", are never picked.
                    if (backupTime > lastModifiedTime) {
                        lastModifiedTime = backupTime;
                        lastModifiedBak = logFile.getAbsolutePath();
                    }
                }
                paths.latestBackupPath = lastModifiedBak;
            }
            return true;
        }
        return false;
    }


    /**
     * Returns 0 for a null, missing or non-".bak" file. Otherwise it parses the timestamp found in
     * the name, and falls back to lastModified when no timestamp is found or parsing throws.
     */
    private static long getBackupTime(File file) {
        long time = 0;
        if (file != null && file.exists() && isBackupFile(file.getAbsolutePath())) {
            try {
                String filename = file.getName();
                Matcher m = backupPattern.matcher(filename);
                if (m.find()) {
                    // The matched text includes its leading dash, which the date format also
                    // starts with, so it parses without trimming.
                    String str = filename.substring(m.start(), m.end());
                    time = DateIdUtil.getDateFormat("-yyyyMMdd-kkmmss.SSS").parse(str)
                            .getTime();

                    Log.i("MLog", ".bak name:" + str + ", time" + time
                            + ", str:" + str);
                } else {
                    time = file.lastModified();
                    Log.i("MLog", ".bak find time format wrong, filename:"
                            + filename + ", lastModified:" + time);
                }

            } catch (Throwable e) {
                Log.e("MLog", "getLogFileBackupTime error" + e);
                time = file.lastModified();
                Log.i("MLog", ".bak lastModified:" + time);
            }
        }
        return time;
    }

    /**
     * Tests only the ".bak" suffix of the full path.
     */
    private static boolean isBackupFile(String p) {
        return p.endsWith(".bak");
    }



    /**
     * mlog一些配置。
     */
    public static class LogConfig {
        /**
         * Lower numbers log more: at 1, BaseLogger lets every level through.
         */
        public int level = 1;
        public boolean printToConsole = false;
        public int maxFiles = 25;
        public int maxFileSize = 32768;
        /**
         * Must contain a dot, because init cuts logName from the text before the first one.
         */
        public String fileName = "logs.txt";
        public String processName = "";
        /**
         * init overwrites this with the part of fileName before the first dot.
         */
        public String logName = "logs";
    }

    /**
     * 日志路径。包括存储目录、当前文件路径和最新的备份文件路径。
     */
    public static class LogPaths {
        /**
         * Filled by fillLogPaths; latestBackupPath stays null when no ".bak" file scores above 0.
         */
        public String logDir;
        public String currentLogPath;
        public String latestBackupPath;
    }
}
