/*
 * Final class that cannot be instantiated; its private constructor is its only member.
 */
package com.yy.util;

public final class Utils2 {
    private Utils2() {
    }
}
