/*
 * A timestamped entry that holds a list of weight sets, each one a list of floats. FrameIndexer
 * binary-searches a list of these entries by their timestamp field.
 */
package com.zalsaza.gpuimagefilter.utils;

import java.util.ArrayList;
import java.util.List;

public class IndexEntry {

    public long timestamp;
    public List<IndexEntry.Weights> entries;

    public IndexEntry(long timestamp) {
        this.timestamp = timestamp;
        entries = new ArrayList<Weights>();
    }

    public static class Weights {
        public List<Float> values;

        public Weights() {
            values = new ArrayList<Float>();
        }
    }
}
