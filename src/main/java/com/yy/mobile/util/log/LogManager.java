/*
 * A singleton that hands rotation events to registered listeners and prunes the log directory.
 * handleRotatedLog must record the current file before deleteOldLogs runs so that file is spared.
 * afterDeleteOldLogs reports the count left by the latest deleteOldLogs, so it belongs after it.
 */
package com.yy.mobile.util.log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Housekeeping of the log directory after LogFacade's file logger rotates: keeps the newest files
 * and tells the registered listeners which file is current.
 */
public class LogManager {
    private static final LogManager INSTANCE = new LogManager();
    /** The default of LogFacade.LogConfig.maxFiles. */
    private static final int MAX_LOG_FILES = new LogFacade.LogConfig().maxFiles;

    /**
     * Copy-on-write, so the rotate callback can iterate while another thread adds a listener.
     */
    private final List<LogListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String currentLogName;
    private volatile int deletedCount;

    private final RotateCallback rotateCallback = new RotateCallback() {
        @Override
        public void onRotate(String logFileName) {
            for (LogListener listener : listeners) {
                listener.onFlush(logFileName);
            }
        }
    };

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void addListener(LogListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Null while no listener is registered.
     */
    public RotateCallback getRotateCallback() {
        // Listeners are never removed, so once this is non-null it stays non-null.
        return listeners.isEmpty() ? null : rotateCallback;
    }

    /**
     * @param logName path of the file now written, without its extension; it is never deleted.
     */
    public void handleRotatedLog(String logName) {
        currentLogName = logName;
    }

    /**
     * Deletes the oldest files of the log directory beyond the newest {@link #MAX_LOG_FILES}.
     */
    public void deleteOldLogs() {
        deletedCount = 0;
        String dir = LogFacade.getLogPath();
        File[] files = dir == null ? null : new File(dir).listFiles();
        // A missing or unreadable directory, or one with at most MAX_LOG_FILES entries, deletes
        // nothing.
        if (files == null || files.length <= MAX_LOG_FILES) {
            return;
        }
        List<File> logs = new ArrayList<>(Arrays.asList(files));
        java.util.Collections.sort(logs, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Newest first, so the sublist past the limit holds the oldest; with a limit of 5
                // and 8 entries, the 3 oldest are candidates.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : logs.subList(MAX_LOG_FILES, logs.size())) {
            String path = file.getAbsolutePath();
            // A prefix test, since the current name has no extension; it also spares any other
            // file whose path begins with that name.
            boolean current = currentLogName != null && path.startsWith(currentLogName);
            // Directories count toward the limit but are never deleted, and failed deletes are not
            // counted.
            if (file.isFile() && !current && file.delete()) {
                deletedCount++;
            }
        }
    }

    public void afterDeleteOldLogs() {
        if (deletedCount > 0) {
            LogFacade.info("LogManager", "deleted %d old log files", deletedCount);
        }
    }

    /**
     * Told the path of each new log file.
     */
    public interface RotateCallback {
        void onRotate(String logFileName);
    }

    /**
     * A listener that ignores every event.
     */
    public static class Callback implements LogListener {
        @Override
        public void onFlush(String logFilePath) {
        }
    }
}
