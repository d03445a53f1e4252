/*
 * Keeps only the low 16 bits of the int, as a non-negative long: -1 gives 65535 and 65536 gives 0.
 */
package com.yy.mobile.yyprotocol.core;

/**
 * Unsigned 16-bit protocol integer.
 */
public class Uint16 extends ProtocolNumber {
    public Uint16(int value) {
        super(value & 0xFFFFL);
    }

    public static Uint16 toUInt(int value) {
        return new Uint16(value);
    }
}
