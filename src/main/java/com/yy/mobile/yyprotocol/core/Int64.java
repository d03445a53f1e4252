/*
 * Stores its long unchanged and equals only another Int64 of the same value.
 */
package com.yy.mobile.yyprotocol.core;

/**
 * Signed 64-bit protocol integer.
 */
public class Int64 extends ProtocolNumber {
    public Int64(long value) {
        super(value);
    }
}
