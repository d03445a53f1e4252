/*
 * Log writer that buffers text in memory and flushes it, on a time throttle, to a file it appends
 * to. createWriter stacks a 4096-char BufferingWriter on a SyncOutputWriter, which wraps the file
 * stream and calls FileDescriptor.sync on every flush. write2 passes text through the base class
 * into that stack and then runs throttleFlush. With autoFlush on, a full flush happens only once
 * more than 2000 ms of the supplied timestamps have passed; with autoFlush off, every write is
 * flushed and synced at once. lastFlushTime and currentTime are plain fields and no lock guards
 * them.
 */
package com.yy.mobile.util.log.writer;

import android.util.Log;

import com.yy.mobile.util.log.printer.LogHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class BufferedFileWriter extends AbstractFileWriter {
    /**
     * -1 means there is no baseline yet; the first throttled call sets the baseline to its own
     * time instead of flushing.
     */
    private long lastFlushTime = -1;
    private long currentTime = 0;
    private volatile boolean pendingFlush = false;

    public BufferedFileWriter(Writer writer) {
        super(writer);
    }

    public BufferedFileWriter() {
        this(null);
    }

    @Override
    public void write2(String item, long millis) throws IOException {
        if (item == null) {
            return;
        }
        super.write2(item, millis);
        throttleFlush(millis);
    }

    @Override
    public void setWriter(Writer writer) {
        // After the swap the throttle runs with the current clock, so switching writers can flush
        // the new writer; an IOException is only logged.
        super.setWriter(writer);
        try {
            throttleFlush(System.currentTimeMillis());
        } catch (IOException e) {
            Log.e("BufferedFileWriter", " error ignore: " + e.getMessage());
        }
    }

    @Override
    public Writer createWriter(File file) throws IOException {
        // The file is opened in append mode, so existing log content is kept.
        SyncOutputWriter syncWriter = new SyncOutputWriter(new FileOutputStream(file, true));
        try {
            return new BufferingWriter(syncWriter, 4096, null);
        } catch (Exception e) {
            syncWriter.close();
            throw new IOException("createWrite error");
        }
    }

    private void throttleFlush(long millis) throws IOException {
        // With autoFlush off, each write is followed by a full flush, which drains the char buffer
        // and syncs the file.
        if (!this.autoFlush) {
            flush();
            if (this.pendingFlush) {
                this.flush(true);
                this.pendingFlush = false;
            }
            return;
        }
        // A negative millis means the caller gave no timestamp, so the wall clock is read instead.
        this.currentTime = millis < 0 ? System.currentTimeMillis() : millis;
        if (this.lastFlushTime == -1) {
            this.lastFlushTime = this.currentTime;
        }
        // A flush happens once more than 2000 ms have passed, or when time has gone backwards.
        // Example: with lastFlushTime 10000, millis 12000 gives 2000 and no flush; 12001 gives
        // 2001, flushes and moves the baseline to 12001; 9000 gives -1000, which also flushes and
        // resets the baseline.
        if (this.currentTime - this.lastFlushTime > 2000 || this.currentTime - this.lastFlushTime < 0) {
            this.lastFlushTime = this.currentTime;
            flush();
        }
    }

    @Override
    public void flush() throws IOException {
        super.flush();
    }

    @Override
    public void flush(boolean forceFlush) throws IOException {
        // A forced flush only flushes and syncs the stream below BufferingWriter. Characters still
        // held in BufferingWriter's char buffer are not written by this path.
        if (forceFlush) {
            if (this.writer instanceof BufferingWriter) {
                ((BufferingWriter)this.writer).flushWriter();
            }
            return;
        }
        flush();
    }

    /**
     * OutputStreamWriter that also syncs the file descriptor on every flush, so written data is
     * pushed to the storage device and not only to OS caches.
     */
    public class SyncOutputWriter extends OutputStreamWriter {
        private FileOutputStream stream;

        public SyncOutputWriter(FileOutputStream stream) throws IOException {
            super(stream);
            this.stream = stream;
        }

        @Override
        public void flush() throws IOException {
            super.flush();
            if (this.stream != null) {
                FileDescriptor fd = this.stream.getFD();
                if (fd == null) return;
                fd.sync();
            }
        }

        /**
         * Does the same steps as flush. BufferedFileWriter.flush(true) reaches the file through
         * this method.
         */
        public void syncAndFlush() throws IOException {
            super.flush();
            if (this.stream != null) {
                FileDescriptor fd = this.stream.getFD();
                if (fd == null) return;
                fd.sync();
            }
        }

        /**
         * IOException is rethrown, but an IllegalStateException from the underlying close is
         * logged and swallowed, so closing does not fail on it.
         */
        @Override
        public void close() throws IOException {
            try {
                super.close();
                return;
            } catch (IOException e) {
                throw e;
            } catch (IllegalStateException e) {
                LogHelper.log("E/:", "MyFileWriter", e, " close error");
                return;
            }
        }
    }

    /**
     * Writer with a fixed char buffer in front of a SyncOutputWriter. count is the number of
     * buffered chars and stays between 0 and bufferSize, because every write path drains the
     * buffer once it is full.
     */
    private static class BufferingWriter extends Writer {
        private static int defaultBufferSize = 4096;
        private char[] buffer;
        private int count;
        private int bufferSize;
        private SyncOutputWriter syncWriter;

        public BufferingWriter(SyncOutputWriter syncWriter, int bufferSize, BufferCallback callback) {
            if (bufferSize <= 0) {
                throw new IllegalArgumentException("Buffer size <= 0");
            }
            this.syncWriter = syncWriter;
            this.buffer = new char[bufferSize];
            this.bufferSize = bufferSize;
            this.count = 0;
        }

        public void flushWriter() throws IOException {
            this.syncWriter.syncAndFlush();
        }

        /**
         * Writes the buffered chars to the SyncOutputWriter without flushing it, so no sync
         * happens here.
         */
        void flushBuffer() throws IOException {
            if (this.count == 0) {
                return;
            }
            this.syncWriter.write(this.buffer, 0, this.count);
            this.count = 0;
        }

        @Override
        public void write(int c) throws IOException {
            // A full buffer is drained before the char is stored, so count never goes past
            // bufferSize.
            if (this.count >= this.bufferSize) {
                this.flushBuffer();
            }
            this.buffer[this.count++] = (char) c;
        }

        @Override
        public void write(char[] buf, int offset, int length) throws IOException {
            int bufferRemaining;
            int bytesToCopy;
            // The last check catches int overflow of offset + length.
            if (offset < 0 || offset > buf.length || length < 0 || offset + length > buf.length || offset + length < 0) {
                throw new IndexOutOfBoundsException();
            }
            if (length == 0) {
                return;
            }
            // Input at least as large as the buffer goes straight to the SyncOutputWriter. What is
            // already buffered is drained first, so the output keeps its order.
            if (length >= this.bufferSize) {
                this.flushBuffer();
                this.syncWriter.write(buf, offset, length);
                return;
            }
            // Copies in chunks that fit the space left and drains whenever the buffer fills.
            // Example with bufferSize 4096: count 4000 and length 200 copy 96 chars, drain 4096,
            // then copy the last 104, which leaves count at 104.
            for (int s = offset; s < offset + length; s += bytesToCopy) {
                bufferRemaining = this.bufferSize - this.count;
                int i = offset + length - s;
                bytesToCopy = bufferRemaining > i ? i : bufferRemaining;
                System.arraycopy(buf, s, this.buffer, this.count, bytesToCopy);
                this.count += bytesToCopy;
                if (this.count < this.bufferSize) continue;
                this.flushBuffer();
            }
        }

        @Override
        public void write(String buf, int offset, int length) throws IOException {
            int bytesToCopy;
            int bufferRemaining;
            // Same chunked copy as the char array version, but with no bounds check and no direct
            // path for large input; a bad offset or length surfaces as an exception from getChars.
            for (int s = offset; s < offset + length; s += bytesToCopy) {
                bufferRemaining = this.bufferSize - this.count;
                bytesToCopy = bufferRemaining > offset + length - s ? offset + length - s : bufferRemaining;
                buf.getChars(s, s + bytesToCopy, this.buffer, this.count);
                this.count += bytesToCopy;
                if (this.count < this.bufferSize) continue;
                this.flushBuffer();
            }
        }

        @Override
        public void flush() throws IOException {
            this.flushBuffer();
            this.syncWriter.flush();
        }

        @Override
        public void close() throws IOException {
            if (this.syncWriter == null) {
                return;
            }
            // The finally block closes the SyncOutputWriter even if draining fails. Clearing
            // syncWriter makes any later close return at once.
            try {
                this.flushBuffer();
                return;
            } finally {
                this.syncWriter.close();
                this.syncWriter = null;
                this.buffer = null;
            }
        }

        private int min(int a, int b) {
            return a < b ? a : b;
        }

        static interface BufferCallback {
        }
    }

}
