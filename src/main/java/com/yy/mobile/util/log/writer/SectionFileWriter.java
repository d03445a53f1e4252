/*
 * Log writer that collects text in a StringBuilder and hands it to the underlying Writer in
 * batches. write2 appends the text, and flushIfDue then decides what happens. With autoFlush off,
 * every write is handed on at once; otherwise the batch goes out when it passes 4096 chars or when
 * more than 2000 ms have passed since the last batch. flush writes the whole builder through the
 * base write2 and empties it, and close does this before it closes the writer.
 */
package com.yy.mobile.util.log.writer;

import android.util.Log;

import com.yy.mobile.util.log.printer.LogHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class SectionFileWriter extends AbstractFileWriter {
    private long lastFlushTime = -1;
    private long currentTime = 0;
    private StringBuilder buffer = new StringBuilder(5120);

    public SectionFileWriter(Writer writer) {
        super(writer);
    }

    public SectionFileWriter() {
        this(null);
    }

    @Override
    public void write2(String item, long millis) throws IOException {
        if (item == null) {
            return;
        }
        this.buffer.append(item);
        flushIfDue();
    }

    @Override
    public void setWriter(Writer writer) {
        super.setWriter(writer);
        try {
            flushIfDue();
        } catch (IOException e) {
            Log.e("SectionFileWriter", " error ignore: " + e.getMessage());
        }
    }

    @Override
    public Writer createWriter(File file) throws IOException {
        // FileWriter(File) replaces any existing content of the file rather than appending to it.
        return new FileWriter(file);
    }

    private void flushIfDue() throws IOException {
        if (!this.autoFlush) {
            flush();
            return;
        }
        // Example: a builder of 4097 chars is handed on at once, while one of 4096 chars waits for
        // the timer.
        if (this.buffer.length() > 4096) {
            this.lastFlushTime = System.currentTimeMillis();
            flush();
        } else {
            this.currentTime = System.currentTimeMillis();
            if (this.lastFlushTime == -1) {
                this.lastFlushTime = this.currentTime;
            }
            // If the clock moves backwards the difference is negative, so no flush happens until
            // the time passes the old baseline plus 2000.
            if (this.currentTime - this.lastFlushTime > 2000) {
                this.lastFlushTime = this.currentTime;
                flush();
            }
        }
    }

    /**
     * Text still held in the StringBuilder is handed to the writer before it is closed.
     */
    @Override
    public void close() throws IOException {
        try {
            flush();
            super.close();
            return;
        } catch (IOException e) {
            throw e;
        } catch (IllegalStateException e) {
            LogHelper.log("E/:", "SectionFileWriter", e, " close error");
            return;
        }
    }

    @Override
    public void flush() throws IOException {
        try {
            // This passes text to the writer but does not flush the writer itself. With no writer
            // set, the base write2 writes nothing, yet the builder is still cleared, so that text
            // is dropped.
            super.write2(this.buffer.toString(), -1);
            this.buffer.setLength(0);
            return;
        } catch (IOException e) {
            throw e;
        }
    }
}
