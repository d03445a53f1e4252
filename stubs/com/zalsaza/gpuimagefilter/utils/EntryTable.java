package com.zalsaza.gpuimagefilter.utils;

import java.util.List;

/**
 * Stand-in for the media SDK's segmentation mask cache (the SDK is not available): entries sorted
 * by timestamp, and a lookup of the entry within 40 ms of a time, from the start or from an index.
 */
public class EntryTable {

    public List<Entry> infos;

    public static class Entry {
        public int bytes;
        public long timestamp;
        public byte[] data;
        public int channel;
        public int width;
        public int height;
    }

    public static class Lookup {
        public boolean found = false;
        public int pos = -1;
    }

    public Lookup lookup(long timestamp) {
        return lookupFrom(timestamp, 0);
    }

    public Lookup lookupFrom(long timestamp, int index) {
        Lookup result = new Lookup();
        int low = Math.max(0, index);
        int high = infos.size();
        while (low < high) {
            int middle = (low + high) / 2;
            if (timestamp < infos.get(middle).timestamp) {
                high = middle;
            } else {
                low = middle + 1;
            }
        }
        result.pos = low;
        if (low > index && low > 0 && Math.abs(infos.get(low - 1).timestamp - timestamp) < 40
                && (low == infos.size()
                || Math.abs(infos.get(low - 1).timestamp - timestamp)
                <= Math.abs(infos.get(low).timestamp - timestamp))) {
            result.found = true;
            result.pos = low - 1;
        } else if (low < infos.size() && Math.abs(infos.get(low).timestamp - timestamp) < 40) {
            result.found = true;
        }
        return result;
    }
}
