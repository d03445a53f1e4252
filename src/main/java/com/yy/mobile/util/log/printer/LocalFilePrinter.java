/*
 * Writes formatted log lines to files chosen by a FileStrategy. println asks the formatter for a
 * line and asks the strategy which file should receive it. When that File object differs from the
 * one held, println reopens the writer on it and then writes. currentFile and the writer's
 * underlying Writer are state that updateNewFile keeps in step, and the listener gets the new path
 * after a switch that leaves a current file. With the default strategy, configure must run before
 * the first println, because getFile throws while the directory or name is empty.
 */
package com.yy.mobile.util.log.printer;

import android.util.Log;

import com.yy.mobile.util.log.logger.LogUtils;
import com.yy.mobile.util.log.printer.file.FileStrategy;
import com.yy.mobile.util.log.printer.file.SectionFileStrategy;
import com.yy.mobile.util.log.printer.format.LogFormatter;
import com.yy.mobile.util.log.printer.format.LogLineFormatter;
import com.yy.mobile.util.log.writer.AbstractFileWriter;
import com.yy.mobile.util.log.writer.BufferedFileWriter;
import com.yy.mobile.util.log.writer.LogListener;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

public class LocalFilePrinter implements LogPrinter2 {

    private AbstractFileWriter logWriter;


    private File currentFile;


    private FileStrategy fileStrategy;


    private LogFormatter formatter;

    private LogListener listener;


    public LocalFilePrinter() {

        this(null, null, null);
    }

    /**
     * A null argument falls back to a default: SectionFileStrategy, BufferedFileWriter or
     * LogLineFormatter. The public constructor passes nulls for all three.
     */
    private LocalFilePrinter(FileStrategy fileStrategy, AbstractFileWriter writer, LogFormatter formatter) {

        if (fileStrategy == null) {
            this.fileStrategy = new SectionFileStrategy();
        } else {
            this.fileStrategy = fileStrategy;
        }
        if (writer == null) {
            this.logWriter = new BufferedFileWriter();
        } else {
            this.logWriter = writer;
        }
        if (formatter == null) {
            this.formatter = new LogLineFormatter();
        } else {
            this.formatter = formatter;
        }
    }

    @Override
    public void println(String level, long time, String threadName, String tag, Throwable tr, String format,
                        Object... args) {
        String line = this.formatter.format(level, time, threadName, tag, tr, format, args);
        // Empty formatted lines are dropped before any file work, so they never cause a file to be
        // created or switched.
        if (line == null || line.length() <= 0) {
            return;
        }
        File file = this.fileStrategy.getFile();
        if (file == null)
            return;

        // This is a reference comparison. The strategy returns the same File object until it
        // switches, and it builds a new object even when a forced switch reuses the same name.
        if (file != this.currentFile) {
            this.updateNewFile(file);
            // The listener is told only when the switch left a current file; updateNewFile sets it
            // to null when both opening attempts fail.
            if (this.listener != null) {
                if (this.currentFile != null) {
                    this.listener.onLog(this.currentFile.getAbsolutePath());
                }
            }
        }
        try {
            this.logWriter.write2(line, time);
        } catch (IOException e) {
            // After a failed write the writer is reopened on the same file. The listener hears of
            // it only if that reopen ended on another file, which happens when the first open
            // fails and the strategy forces a new one.
            LogHelper.log("E/:", "LocalFilePrinter", e, " writer error %s", file.getAbsolutePath());
            File old = this.currentFile;
            this.updateNewFile(this.currentFile);
            if (this.listener != null) {
                if (this.currentFile != null && old != this.currentFile) {
                    this.listener.onLog(this.currentFile.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void configure(String logDir, String logName, String tag) {
        if (LogUtils.isEmpty(logDir) || LogUtils.isEmpty(logName)) {
            throw new RuntimeException("LocalFilePrinterlogDir and logName must be not empty!");
        }
        this.fileStrategy.configure(logDir, logName, tag);
    }

    @Override
    public String getFilePath() {
        return this.currentFile != null ? this.currentFile.getAbsolutePath() : "";
    }

    @Override
    public void setListener(LogListener listener) {
        this.listener = listener;
    }

    @Override
    public void flush(boolean forceRenewFile) {
        if (this.logWriter != null) {
            try {
                this.logWriter.flush(forceRenewFile);

                // A true flag makes the strategy build a fresh File after flushing, even for an
                // unchanged name, and the writer is reopened on it.
                if (forceRenewFile) {
                    File old = this.currentFile;
                    updateNewFile(getNewFile());
                    if (this.listener != null) {
                        if (this.currentFile != null && this.currentFile != old) {
                            this.listener.onLog(this.currentFile.getAbsolutePath());
                        }
                    }
                }
            } catch (IOException e) {
                // The error goes through this printer with time 0, which reaches the file only if
                // the writer still works, and also to the platform log.
                this.println("E/:", 0, "", "LocalFilePrinter", e, " flush error" + (forceRenewFile ? "true" : "false"));
                LogHelper.log("E/:", "LocalFilePrinter", e, " flush error" + (forceRenewFile ? "true" : "false"));
            }
        }
    }

    /**
     * currentFile is set before the writer is opened. On an IOException it retries once with a
     * file the strategy forces, and leaves currentFile null if that also fails. The Writer is
     * swapped only after a successful open, so after a failure the old Writer stays while
     * currentFile may be null.
     */
    private void updateNewFile(File file) {
        if (file == null)
            return;

        Writer newWriter = null;
        try {
            this.ensureDirectory(file);
            this.currentFile = file;
            newWriter = this.logWriter.createWriter(this.currentFile);
        } catch (IOException e) {
            LogHelper.log("E/:", "LocalFilePrinter", e, " updateNewFile error %s", file.getAbsolutePath());
            this.currentFile = null;
            if (file != null) {
                try {
                    file = getNewFile();
                    this.currentFile = file;
                    newWriter = this.logWriter.createWriter(this.currentFile);
                } catch (IOException e1) {
                    this.currentFile = null;
                    LogHelper.log("E/:", "LocalFilePrinter", e1, " updateNewFile error retry %s", file.getAbsolutePath());
                }
            }
        } catch (Throwable e) {
            // Any other failure is only logged; by then currentFile may already name the new file
            // while the writer still holds the old one.
            Log.e("LocalFilePrinter", "updateNewFile ", e);
        }

        if (newWriter != null) {
            this.logWriter.setWriter(newWriter);
        }
    }


    private boolean ensureDirectory(File file) {
        boolean isDir = LogUtils.createFileIfMissing(file);
        return isDir;
    }


    private File getNewFile() {
        return this.fileStrategy.forceNewFile();
    }

    /**
     * Has no members; its only role is to be a LogMarker.
     */
    public static class PrinterConfig implements LogMarker {

    }
}
