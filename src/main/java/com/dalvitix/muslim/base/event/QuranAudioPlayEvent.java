/*
 * Event wrapping one QuranAudioPlayInfo in a final field, stored exactly as passed.
 */
package com.dalvitix.muslim.base.event;

import com.dalvitix.muslim.base.entity.QuranAudioPlayInfo;

public class QuranAudioPlayEvent {

    public final QuranAudioPlayInfo audioInfo;

    public QuranAudioPlayEvent(QuranAudioPlayInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

}
