package com.zalsaza.gpuimagefilter.utils;

/**
 * Stand-in for the media SDK's rhythm file reader (the SDK is not available; its file format is
 * not known here): it yields empty beat and loudness lists.
 */
public final class RhythmParser {

    private RhythmParser() {
    }

    public static RhythmInfo parse(String json) {
        return new RhythmInfo();
    }
}
