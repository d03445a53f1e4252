/*
 * Event carrying a single final isPlaying flag, fixed at construction.
 */
package com.dalvitix.muslim.base.event;

public class PauseStateEvent {

    public final boolean isPlaying;

    public PauseStateEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
