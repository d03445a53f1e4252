package com.zalsaza.mediacodec;

/**
 * Stand-in for the media SDK's snapshot taker (the SDK is not available); only created with its
 * output path and frequency, none of its members is called.
 */
public class VideoSnapshot {

    public VideoSnapshot(String path, float frequency) {
    }
}
