/*
 * Declares an empty public class with no fields or methods.
 */
package com.duowan.basesdk.glide;

public class GlideHelper {
}
