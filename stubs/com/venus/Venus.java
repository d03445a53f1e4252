package com.venus;

/**
 * Stand-in for the Venus segmentation engine (native, not available; not rebuilt): only the two
 * data holders the callers fill.
 */
public class Venus {

    public static class VN_SegmentCacheData {
        public int bytes;
        public long timestamp;
        public byte[] data;
    }

    public static class VN_ImageData {
        public int channel;
        public int width;
        public int height;
        public byte[] data = new byte[0];
    }
}
