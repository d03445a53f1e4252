package com.dalvitix.muslim.base.event;

/**
 * Pairs a URL with whether playback should start on its own.
 */
public class AudioUrlEvent {

    public final String url;
    public final boolean autoPlay;

    public AudioUrlEvent(String url, boolean autoPlay) {
        this.url = url;
        this.autoPlay = autoPlay;
    }
}
