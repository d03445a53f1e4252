package com.zalsaza.gpuimagefilter.utils;

import java.util.List;

/**
 * Stand-in for the media SDK's body keypoint cache (the SDK is not available): tracks sorted by
 * timestamp, and a lookup of the track within 40 ms of a time, the same search as FrameIndexer's.
 */
public class BodyFrameCache {

    public List<FrameTrack> tracks;

    public static class BodyFrameLookup {
        public boolean found = false;
        public int pos = -1;
    }

    public BodyFrameLookup lookup(long timestamp) {
        BodyFrameLookup result = new BodyFrameLookup();
        int low = 0;
        int high = tracks.size();
        while (low < high) {
            int middle = (low + high) / 2;
            if (timestamp < tracks.get(middle).timestamp) {
                high = middle;
            } else {
                low = middle + 1;
            }
        }
        result.pos = low;
        if (low > 0 && Math.abs(tracks.get(low - 1).timestamp - timestamp) < 40
                && (low == tracks.size()
                || Math.abs(tracks.get(low - 1).timestamp - timestamp)
                <= Math.abs(tracks.get(low).timestamp - timestamp))) {
            result.found = true;
            result.pos = low - 1;
        } else if (low < tracks.size() && Math.abs(tracks.get(low).timestamp - timestamp) < 40) {
            result.found = true;
        }
        return result;
    }
}
