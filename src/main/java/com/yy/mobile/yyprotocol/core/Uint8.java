/*
 * Keeps only the low 8 bits as a non-negative long: -1 gives 255 and 256 gives 0.
 */
package com.yy.mobile.yyprotocol.core;

/**
 * Unsigned 8-bit protocol integer.
 */
public class Uint8 extends ProtocolNumber {
    public Uint8(int value) {
        super(value & 0xFFL);
    }
}
