/*
 * Base for log file writers that hold one Writer and pass text, flush and close calls on to it;
 * each call does nothing while no writer is set. Subclasses open files through createWriter and
 * override write2 and flush to add buffering or throttled flushing. setWriter closes the current
 * writer before it installs a new one. autoFlush is volatile, and subclasses read it to choose
 * between throttled and immediate flushing.
 */
package com.yy.mobile.util.log.writer;

import com.yy.mobile.util.log.printer.LogHelper;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

public abstract class AbstractFileWriter {

    protected Writer writer;
    protected volatile boolean autoFlush = true;

    public AbstractFileWriter(Writer writer) {
        this.writer = writer;
    }

    public AbstractFileWriter() {
        this(null);
    }

    /**
     * If the first write throws IOException, the write is tried a second time; a second failure
     * propagates. millis is not used here.
     */
    public void write2(String item, long millis) throws IOException {
        if (item == null || writer == null) {
            return;
        }
        try {
            writer.write(item);
        } catch (IOException e) {
            writer.write(item);
        }
    }

    public void flush() throws IOException {
        if (writer == null) {
            return;
        }
        try {
            writer.flush();
        } catch (IOException e) {
            writer.flush();
        }
    }

    public void flush(boolean autoFlush) throws IOException {}

    /**
     * close current writer.(try 2 times)
     * 
     * @throws IOException
     */
    public void close() throws IOException {
        if (writer == null) {
            return;
        }
        // If flush or the first close throws, close is tried once more, so a failed flush still
        // releases the writer.
        try {
            writer.flush();
            writer.close();
        } catch (IOException e) {
            writer.close();
        }
    }

    public abstract Writer createWriter(File file) throws IOException;

    /**
     * A null argument is ignored and the current writer is kept. Close errors on the old writer
     * are logged and swallowed, so the swap still happens.
     */
    public void setWriter(Writer writer) {
        if (writer == null) {
            return;
        }
        if (this.writer != null) {
            try {
                close();
            } catch (IOException e) {
                LogHelper.log("E/:", "AbstractFileWriter", e, " close error");
            }
        }
        this.writer = writer;
    }
}
