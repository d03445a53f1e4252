package com.zalsaza.utils;

/**
 * Stand-in for the media SDK's small helper class (the SDK is not available): {@code empty} is
 * true for a null or zero-length string.
 */
public final class FP {

    private FP() {
    }

    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
