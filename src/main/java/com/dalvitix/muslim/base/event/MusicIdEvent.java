/*
 * Event carrying one long music id, fixed at construction.
 */
package com.dalvitix.muslim.base.event;

public class MusicIdEvent {

    public final long musicId;

    public MusicIdEvent(long musicId) {
        this.musicId = musicId;
    }
}
