package com.zalsaza.detect;

import android.content.Context;

import com.venus.Venus;
import com.zalsaza.ymrmodel.YYMediaSample;

/**
 * Stand-in for the media SDK's segmentation engine (native, not available; not rebuilt): it
 * produces no masks, so the cache data it is given stays empty.
 */
public class SegmentEngine {

    public SegmentEngine(Context context, int width, int height) {
    }

    public void init() {
    }

    public void deInit() {
    }

    public void release() {
    }

    public void process(YYMediaSample sample, Venus.VN_SegmentCacheData in, Venus.VN_SegmentCacheData out) {
    }

    public void processImage(YYMediaSample sample, byte[] data, Venus.VN_ImageData out, int width, int height, int channels, int rotation) {
    }

    public void applyMask(YYMediaSample sample, byte[] mask, int width, int height) {
    }
}
