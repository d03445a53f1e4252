/*
 * Final class with a private constructor and no other members.
 */
package com.duowan.basesdk.glide;

public final class GlideUtils {
    private GlideUtils() {
    }
}
