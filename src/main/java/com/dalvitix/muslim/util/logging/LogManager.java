/*
 * Sets up file logging for the process and routes another library's log calls into it. getInstance
 * returns a singleton held by LazyValue. initialize picks a log directory, configures LogFacade
 * with a level based on whether the build is debuggable, and then registers an adapter. The
 * adapter forwards each level of an external ILog interface to the matching LogFacade call. Both
 * stages are wrapped in try blocks, so failures are logged rather than thrown to the caller.
 */
package com.dalvitix.muslim.util.logging;

import android.content.Context;
import android.os.Environment;

import com.duowan.basesdk.LazyValue;
import com.zalsaza.utils.YYLog;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.LogFacade;
import com.yy.transvod.utils.ILog;

import java.io.File;

public class LogManager {
    private static LazyValue<LogManager> instanceHolder = new LazyValue<LogManager>() {
        @Override
        protected LogManager newInstance() {
            return new LogManager();
        }
    };

    // prevent initialize by others
    private LogManager() {
    }

    public static LogManager getInstance() {
        return instanceHolder.get();
    }

    public void initialize(Context context, String processName) {
        String logPath = null;
        try {
            // If mkdirs fails, initialize returns at once and LogFacade is never initialized. If
            // reading the path throws, logPath stays null and the external storage root is used
            // below.
            logPath = BasicConfig.getInstance().getLogDir().getAbsolutePath();
            File putDir = new File(logPath);
            if (!putDir.exists()) {
                if (!putDir.mkdirs()) {
                    LogFacade.error(this, "Can't create log dir " + logPath);
                    return;
                }
            }
        } catch (Exception e) {
            LogFacade.logThrowable(this, "Set log dir error", e);
        }

        try {
            if (logPath == null || logPath.length() <= 0) {
                logPath = Environment.getExternalStorageDirectory().getPath();
            }

            LogFacade.LogConfig config = new LogFacade.LogConfig();
            // The level is 1 for debuggable builds and 3 otherwise. Console printing is off, the
            // file is named logs.txt, and entries carry the given process name.
            if (BasicConfig.getInstance().isDebuggable()) {
                config.level = 1;
            } else {
                config.level = 3;
            }
            config.printToConsole = false;
            config.fileName = "logs.txt";
            config.processName = processName;

            LogFacade.init(logPath, config);
            LogFacade.info(this, "init MLog, logFilePath = " + logPath + File.separator + config.fileName);
            // set sdk loggers
            YYLog.registerLogger(YYCloudLogAdapter.INSTANCE);
            LogFacade.info(this, "init media sdk, player logger.");
            // set media sdk loggers
            com.yy.mobile.util.log.LogManager.getInstance().addListener(new com.yy.mobile.util.log.LogManager.Callback() {
            });


        } catch (Throwable throwable) {
            // Catching Throwable also stops Errors, such as a class missing at registration, from
            // escaping initialize.
            LogFacade.logThrowable(this, " MLog.initialize", throwable);
        }
    }

    /**
     * Maps each ILog method to the LogFacade call of the same level, passing tag and message
     * unchanged. The three-argument error goes to logThrowable, so the exception is kept.
     */
    private static final class TransvodLogAdapter implements ILog {
        public static final TransvodLogAdapter INSTANCE = new TransvodLogAdapter();

        @Override
        public void verbose(String tag, String message) {
            LogFacade.verbose(tag, message);
        }

        @Override
        public void debug(String tag, String message) {
            LogFacade.debug(tag, message);
        }

        @Override
        public void info(String tag, String message) {
            LogFacade.info(tag, message);
        }

        @Override
        public void warn(String tag, String message) {
            LogFacade.warn(tag, message);
        }

        @Override
        public void error(String tag, String message) {
            LogFacade.error(tag, message);
        }

        @Override
        public void error(String tag, String message, Throwable e) {
            LogFacade.logThrowable(tag, message, e);
        }
    }

    /**
     * Same one-to-one mapping for com.zalsaza.utils.ILog. Its INSTANCE is the one initialize
     * registers with YYLog.
     */
    private static final class YYCloudLogAdapter implements com.zalsaza.utils.ILog {
        public static final YYCloudLogAdapter INSTANCE = new YYCloudLogAdapter();

        @Override
        public void verbose(String tag, String message) {
            LogFacade.verbose(tag, message);
        }

        @Override
        public void debug(String tag, String message) {
            LogFacade.debug(tag, message);
        }

        @Override
        public void info(String tag, String message) {
            LogFacade.info(tag, message);
        }

        @Override
        public void warn(String tag, String message) {
            LogFacade.warn(tag, message);
        }

        @Override
        public void error(String tag, String message) {
            LogFacade.error(tag, message);
        }

        @Override
        public void error(String tag, String message, Throwable e) {
            LogFacade.logThrowable(tag, message, e);
        }
    }
}
