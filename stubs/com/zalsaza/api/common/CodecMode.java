package com.zalsaza.api.common;

/**
 * Stand-in for the media SDK's codec choice (the SDK is not available).
 */
public enum CodecMode {
    MEDIACODEC
}
