/*
 * Event carrying one translation string in a final field.
 */
package com.dalvitix.muslim.base.event;

public class TranslationEvent {

    public final String translation;

    public TranslationEvent(String translation) {
        this.translation = translation;
    }
}
