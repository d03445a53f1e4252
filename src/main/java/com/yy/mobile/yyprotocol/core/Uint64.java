/*
 * No masking here: all 64 bits reach ProtocolNumber unchanged.
 */
package com.yy.mobile.yyprotocol.core;

/**
 * Unsigned 64-bit protocol integer, kept in the bits of a long.
 */
public class Uint64 extends ProtocolNumber {
    public Uint64(long value) {
        super(value);
    }
}
