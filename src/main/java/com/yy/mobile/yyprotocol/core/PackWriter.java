/*
 * Owns a 512-byte direct little-endian buffer and renders its contents as hex for toString.
 */
package com.yy.mobile.yyprotocol.core;

import android.annotation.SuppressLint;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PackWriter {

    protected ByteBuffer buffer;

    public PackWriter() {
        buffer = ByteBuffer.allocateDirect(512);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public String toString() {
        return "Pack [buffer=" + hexDump() + "]";
    }

    @SuppressLint("DefaultLocale")
    private String hexDump() {
        // Copies limit bytes from the current position, so the position must be 0; flip then
        // resets it to 0 with the same limit. Bytes print unpadded, e.g. 0x0A as "A".
        byte[] bytes = new byte[buffer.limit()];
        buffer.get(bytes);
        ((Buffer) buffer).flip();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            sb.append(hv.toUpperCase()).append(" ");
        }
        return sb.toString();
    }

}
