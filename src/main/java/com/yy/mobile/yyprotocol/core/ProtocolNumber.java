/*
 * Base that stores every protocol integer as a long and converts it by plain Java casts.
 */
package com.yy.mobile.yyprotocol.core;

/**
 * A fixed-width protocol integer; two of the same type are equal when their values are.
 */
abstract class ProtocolNumber extends Number {
    protected final long value;

    ProtocolNumber(long value) {
        this.value = value;
    }

    @Override
    public int intValue() {
        // Keeps the low 32 bits: 4294967301 gives 5.
        return (int) value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Exact class match, so an Int64 never equals another ProtocolNumber subclass holding the
        // same value.
        return o != null && o.getClass() == getClass() && ((ProtocolNumber) o).value == value;
    }

    @Override
    public int hashCode() {
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
