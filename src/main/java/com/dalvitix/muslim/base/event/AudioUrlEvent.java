package com.dalvitix.muslim.base.event;

/**
 * Pairs a download's URL with whether it succeeded.
 */
public class AudioUrlEvent {

    public final String url;
    public final boolean success;

    public AudioUrlEvent(String url, boolean success) {
        this.url = url;
        this.success = success;
    }
}
