/*
 * Integer checks that throw AssertionError naming both values; RefCounted uses them to guard its
 * count.
 */
package com.duowan.bi.videocropper.frames;

public class Preconditions {

    public static void assertEquals (int expected, int actual) {
        if (expected != actual) {
            throw new AssertionError ("expected=" + expected + ", actual=" + actual);
        }
    }

    public static void assertGreater (int value, int minValue) {
        if (value <= minValue) {
            throw new AssertionError ("unexpected " + value + " <= " + minValue);
        }
    }
}
