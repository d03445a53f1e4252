package com.zalsaza.gpuimagefilter.utils;

import java.util.List;

public class FrameIndexer {

    public List<IndexEntry> frames;

    /**
     * Upper-bound binary search, which needs frames sorted ascending by timestamp. The loop ends
     * with low at the first entry later than the query, or at size() when there is none.
     */
    public FrameIndexer.SearchResult findNearest(long timestamp) {
        FrameIndexer.SearchResult result = new FrameIndexer.SearchResult();
        int low = 0;
        int high = frames.size();
        while (low < high) {
            int middle = (low + high) / 2;
            IndexEntry middleFrame = frames.get(middle);
            if (timestamp < middleFrame.timestamp) {
                high = middle;
            } else {
                low = middle + 1;
            }
        }
        result.pos = low;

        // A match must lie within 40 of the query. The nearer of the entry at pos and the one
        // before it is taken, the earlier one on a tie. Example: frames 0, 33, 66 and query 50
        // give pos 2 (66, off by 16, nearer than 33), so found.
        // With no match, found stays false and pos keeps the insertion point.
        if (result.pos > 0 && Math.abs(frames.get(result.pos - 1).timestamp - timestamp) < 40
                && (result.pos == frames.size()
                || Math.abs(frames.get(result.pos - 1).timestamp - timestamp)
                <= Math.abs(frames.get(result.pos).timestamp - timestamp))) {
            result.found = true;
            result.pos -= 1;
        } else if (result.pos < frames.size() && Math.abs(frames.get(result.pos).timestamp - timestamp) < 40) {
            result.found = true;
        }
        return result;
    }

    public static class SearchResult {

        public boolean found = false;
        public int pos = -1;
    }
}
