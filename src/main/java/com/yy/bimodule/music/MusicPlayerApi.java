/*
 * 音乐播放接口: start an entry or a raw URL, and query the current entry, its URL and whether it is
 * playing.
 */
package com.yy.bimodule.music;

import com.yy.bimodule.music.bean.MusicEntry;

/**
 * 音乐播放API
 */
public interface MusicPlayerApi {
    void play(MusicEntry entry);

    String getPlayingUrl();

    MusicEntry getCurrentEntry();

    boolean isPlaying();

    void playUrl(String url);
}
