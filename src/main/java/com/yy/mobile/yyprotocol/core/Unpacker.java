/*
 * Reads protocol fields in sequence from a ByteBuffer, and each read advances the buffer position.
 * Strings are byte arrays with a length prefix, decoded as UTF-8.
 */
package com.yy.mobile.yyprotocol.core;

import android.annotation.SuppressLint;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Unpacker {

    protected ByteBuffer buffer;

    public Uint32 readUint32() {
        int value = buffer.getInt();
        return new Uint32(value);
    }

    public Int64 readInt64() {
        long value = buffer.getLong();
        return new Int64(value);
    }

    public byte[] readBytes() {
        // The two-byte length prefix is read as unsigned, so 0xFFFF means 65535 bytes rather than
        // -1; if fewer bytes remain, get throws BufferUnderflowException.
        int len = toUnsigned(buffer.getShort());
        byte[] bytes = new byte[len];
        buffer.get(bytes);
        return bytes;
    }

    public String readString() {
        try {
            byte[] bytes = readBytes();
            return new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // A missing UTF-8 charset surfaces as UnpackException instead of the checked
            // exception.
            throw new UnpackException();
        }
    }

    @Override
    public String toString() {
        return "Pack [buffer=" + hexDump() + "]";
    }

    @SuppressLint("DefaultLocale")
    private String hexDump() {
        byte[] bytes = new byte[buffer.remaining()];
        int position = buffer.position();
        buffer.get(bytes);
        ((Buffer) buffer).position(position);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            sb.append(hv.toUpperCase()).append(" ");
        }
        return sb.toString();
    }

    public int toUnsigned(short signed) {
        return signed & 0xFFFF;
    }

}
