/*
 * Contract for a log sink that formats and stores lines, is set up with a directory, a name and a
 * tag, reports its current file path and notifies a LogListener.
 */
package com.yy.mobile.util.log.printer;

import com.yy.mobile.util.log.writer.LogListener;

public interface LogPrinter2 {


    void println(final String level, final long time, final String threadName, final String tag, final Throwable tr, final String format, final Object... args);


    void configure(String logDir, String logName, String tag);


    String getFilePath();


    void setListener(LogListener listener);

    /**
     * In LocalFilePrinter, true also starts a new file after flushing.
     */
    void flush(boolean flushToDisk);
}
