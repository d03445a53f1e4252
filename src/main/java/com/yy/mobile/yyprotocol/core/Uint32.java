/*
 * Masking with a long constant stops sign extension, so every int maps into 0..4294967295; toUInt
 * only calls the constructor.
 */
package com.yy.mobile.yyprotocol.core;

/**
 * Unsigned 32-bit protocol integer: an int read from the wire as -1 holds 4294967295.
 */
public class Uint32 extends ProtocolNumber {
    public Uint32(int value) {
        super(value & 0xFFFFFFFFL);
    }

    public static Uint32 toUInt(int value) {
        return new Uint32(value);
    }
}
