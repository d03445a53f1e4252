/*
 * Shows or hides a music entry by comparing its duration with one fixed bound. Both bounds are
 * inclusive.
 */
package com.yy.bimodule.music.filter;

import com.yy.bimodule.music.bean.MusicEntry;

public class DurationDisplayFilter implements IDisplayFilter {
    private long durationS;
    private boolean isLessThan;

    public static DurationDisplayFilter createLessThan(long duration) {
        return new DurationDisplayFilter(true, duration);
    }

    public static DurationDisplayFilter createGreaterThan(long duration) {
        return new DurationDisplayFilter(false, duration);
    }

    private DurationDisplayFilter(boolean isLessThan, long duration) {
        this.isLessThan = isLessThan;
        this.durationS = duration;
    }

    @Override
    public boolean isDisplay(MusicEntry music) {
        // Example with a bound of 60: a less-than filter keeps entries of 60 and 30 and drops 61.
        // A greater-than filter keeps 60 and 61 and drops 30.
        if (isLessThan) {
            return music.getDuration() <= durationS;
        }
        return music.getDuration() >= durationS;
    }
}
