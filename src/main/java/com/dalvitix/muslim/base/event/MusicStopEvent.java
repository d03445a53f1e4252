/*
 * Event with no fields; receivers act on its type alone.
 */
package com.dalvitix.muslim.base.event;

public class MusicStopEvent {

}
