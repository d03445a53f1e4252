/*
 * Shows a music entry only if its getDuration is at least 5 and its size is at most 20 MiB
 * (20,971,520).
 */
package com.dalvitix.muslim.biz.material;

import com.yy.bimodule.music.bean.MusicEntry;
import com.yy.bimodule.music.filter.IDisplayFilter;

public class MusicDisplayFilter implements IDisplayFilter {
    @Override
    public boolean isDisplay(MusicEntry musicEntry) {
        if (musicEntry.getDuration() < 5) {
            return false;
        }
        int MAX_MUSIC_SIZE = 20 * 1024 * 1024;
        return musicEntry.getSize() <= MAX_MUSIC_SIZE;
    }
}
