package com.zalsaza.audio;

import android.content.Context;

/**
 * Stand-in for the media SDK's export audio mixer (the SDK is not available; mixing is not
 * rebuilt): it keeps the settings for the Transcoder stand-in, which reports that they are not
 * applied.
 */
public class AudioMixer {

    float musicVolume = 1f;
    float videoVolume = 1f;
    String magicAudioPath;
    String backgroundMusicPath;

    public AudioMixer(Context context) {
    }

    public void setMusicVolume(float volume) {
        musicVolume = volume;
    }

    public void setVideoVolume(float volume) {
        videoVolume = volume;
    }

    public void setMagicAudioPath(String path) {
        magicAudioPath = path;
    }

    public void setBackgroundMusicPath(String path) {
        backgroundMusicPath = path;
    }

    /** What the mix would add to the video's own sound, or null when nothing. */
    public String describe() {
        String path = magicAudioPath != null ? magicAudioPath : backgroundMusicPath;
        return path == null ? null : path + " (music volume " + musicVolume + ", video volume " + videoVolume + ")";
    }
}
