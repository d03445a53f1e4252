/*
 * Contract for a music player: it takes a playlist, moves between tracks addressed by music id,
 * reports state and first or last position, and returns progress as a PlayProgress.
 */
package com.dalvitix.muslim.player;

import com.duowan.basesdk.wup.MS.Music;

import java.util.List;

public interface MusicPlayer {


    void setPlaylist(List<Music> musics, boolean autoPlay);

    boolean isPlaying();

    boolean isPause();

    boolean playMusic(long musicId, boolean append);

    Music getCurrentMusic();

    boolean isFirstTrack(long musicId);

    boolean isLastTrack(long musicId);

    boolean pause();

    boolean playPrevious();

    boolean playNext();

    void stop();

    PlayProgress getProgress();
}
