/*
 * Records the keypoints seen at one timestamp. Each keypoint keeps its coordinates as two separate
 * float lists, xs and ys, and every list starts empty for callers to fill.
 */
package com.zalsaza.gpuimagefilter.utils;

import java.util.ArrayList;
import java.util.List;

public class FrameTrack {
    public long timestamp;
    public List<FrameTrack.Keypoint> keypoints;

    public FrameTrack(long timestamp) {
        this.timestamp = timestamp;
        keypoints = new ArrayList<Keypoint>();
    }

    public static class Keypoint {
        public List<Float> xs;
        public List<Float> ys;

        public Keypoint() {
            xs = new ArrayList<Float>();
            ys = new ArrayList<Float>();
        }
    }
}
