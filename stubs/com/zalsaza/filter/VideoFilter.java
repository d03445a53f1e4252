package com.zalsaza.filter;

import android.content.Context;

/**
 * Stand-in for the media SDK's preview audio settings (the SDK is not available): the background
 * music file with its start time, and the volumes of the music and of the video's own sound, which
 * BaseVideoView applies while it plays.
 */
public class VideoFilter {

    private String musicPath;
    private float videoVolume = 1f;
    private float musicVolume = 1f;
    private int musicStartMs;

    public VideoFilter(Context context) {
    }

    public void setBackgroundMusic(String path, float videoVolume, float musicVolume, int startMs) {
        this.musicPath = path;
        this.videoVolume = videoVolume;
        this.musicVolume = musicVolume;
        this.musicStartMs = startMs;
    }

    public void setMusicParams(String path, float videoVolume, float musicVolume, int startMs) {
        setBackgroundMusic(path, videoVolume, musicVolume, startMs);
    }

    public void setBackgroundMusicVolume(float volume) {
        musicVolume = volume;
    }

    public void setVideoVolume(float volume) {
        videoVolume = volume;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public float getVideoVolume() {
        return videoVolume;
    }

    public float getMusicVolume() {
        return musicVolume;
    }

    public int getMusicStartMs() {
        return musicStartMs;
    }
}
