package com.zalsaza.gpuimagefilter.utils;

/**
 * Stand-in for the media SDK's JSON key names (the SDK is not available).
 */
public final class HashKey {
    public static final String COLOR_TABLE_PATH_KEY = "key_ColorTablePath";

    private HashKey() {
    }
}
