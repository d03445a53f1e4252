/*
 * Event carrying one URL string in a final field, stored without validation.
 */
package com.dalvitix.muslim.base.event;

public class UrlEvent {

    public final String url;

    public UrlEvent(String url) {
        this.url = url;
    }
}
