/*
 * Event wrapping one MusicPlayInfo in a final field, stored as passed.
 */
package com.dalvitix.muslim.base.event;

import com.dalvitix.muslim.base.entity.MusicPlayInfo;

public class MusicPlayEvent {

    public final MusicPlayInfo musicInfo;

    public MusicPlayEvent(MusicPlayInfo musicInfo) {
        this.musicInfo = musicInfo;
    }
}
