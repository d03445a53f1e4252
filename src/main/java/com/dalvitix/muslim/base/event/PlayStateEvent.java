/*
 * Same shape as PauseStateEvent: one final isPlaying boolean.
 */
package com.dalvitix.muslim.base.event;

public class PlayStateEvent {
	
    public final boolean isPlaying;

    public PlayStateEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

}
