/*
 * Event carrying one final boolean, enabled, fixed at construction.
 */
package com.dalvitix.muslim.base.event;

public class FlagEvent {
	
    public final boolean enabled;

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }

}
