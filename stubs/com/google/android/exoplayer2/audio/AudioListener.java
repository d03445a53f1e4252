// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the listener of audio events.
package com.google.android.exoplayer2.audio;

public interface AudioListener {
    default void onAudioSessionId(int audioSessionId) {
    }

    default void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    default void onVolumeChanged(float volume) {
    }
}
