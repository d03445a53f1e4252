/*
 * Mutable holder for a byte array; the setter stores the given reference without copying.
 */
package com.yy.mobile.yyprotocol.core;

public class Payload {
    private byte[] bytes;

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
