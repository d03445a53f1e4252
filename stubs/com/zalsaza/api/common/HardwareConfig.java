package com.zalsaza.api.common;

/**
 * Stand-in for the media SDK's hardware capability check (the SDK is not available): no hardware
 * detection engine is present, so none is reported as supported.
 */
public class HardwareConfig {

    public static void init() {
    }

    public static boolean isHardwareSupported() {
        return false;
    }
}
