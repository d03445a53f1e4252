/*
 * Event wrapping one VerseTextSize in a final field, stored as passed.
 */
package com.dalvitix.muslim.base.event;

import com.dalvitix.muslim.base.entity.VerseTextSize;

public class TextSizeEvent {
    public final VerseTextSize textSize;

    public TextSizeEvent(VerseTextSize textSize) {
        this.textSize = textSize;
    }
}
