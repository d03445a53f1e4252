/*
 * ByteArrayOutputStream whose backing array is taken from a ByteArrayPool and handed back to it.
 * Every write first grows the buffer through the pool, so the superclass never needs to allocate a
 * larger array itself; close and finalization return the current buffer.
 */
package com.yy.mobile.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.yy.mobile.util.log.LogFacade;

public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
    private final ByteArrayPool pool;

    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // At least 256 bytes are requested even for smaller size hints.
        this.buf = this.pool.getBuffer(Math.max(size, 256));
    }

    @Override
    public void close() throws IOException {
        this.pool.returnBuffer(this.buf);
        this.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        try {
            this.pool.returnBuffer(this.buf);
            super.finalize();
        } catch (Throwable e) {
            LogFacade.logThrowable("PoolingByteArrayOutputStream", "finalize error.", e);
        }

    }

    private void ensureCapacity(int len) {
        if (this.count + len > this.buf.length) {
            // Growth doubles the needed length: with count 200 in a 256-byte buffer, writing 100
            // bytes asks the pool for 600 and returns the old array.
            byte[] newbuf = this.pool.getBuffer((this.count + len) * 2);
            System.arraycopy(this.buf, 0, newbuf, 0, this.count);
            this.pool.returnBuffer(this.buf);
            this.buf = newbuf;
        }

    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        this.ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        this.ensureCapacity(1);
        super.write(oneByte);
    }
}
