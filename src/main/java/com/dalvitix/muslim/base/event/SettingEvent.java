/*
 * Event carrying one final boolean, enabled, fixed at construction.
 */
package com.dalvitix.muslim.base.event;

public class SettingEvent {
	
    public final boolean enabled;

    public SettingEvent(boolean enabled) {
        this.enabled = enabled;
    }

}
