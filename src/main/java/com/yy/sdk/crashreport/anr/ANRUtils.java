/*
 * Final class with a private constructor and no other members.
 */
package com.yy.sdk.crashreport.anr;

@SuppressWarnings("unused")
public final class ANRUtils {
    private ANRUtils() {
        // no instance
    }
}
