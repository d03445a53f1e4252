package com.zalsaza.utils;

/**
 * Stand-in for the media SDK's helper that splits a long into two ints and joins them again (the
 * SDK is not available), so a timestamp fits a Message's arg1 and arg2.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    public static int getHighQuad(long value) {
        return (int) (value >>> 32);
    }

    public static int getLowQuad(long value) {
        return (int) value;
    }

    public static long LongFrom(int low, int high) {
        return ((long) high << 32) | (low & 0xffffffffL);
    }
}
