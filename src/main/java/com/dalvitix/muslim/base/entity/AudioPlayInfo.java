/*
 * Base playback state; the defaults describe a single stopped item that is both first and last,
 * with an empty title.
 */
package com.dalvitix.muslim.base.entity;

public class AudioPlayInfo {

    public String title = "";

    public boolean isFirst = true;

    public boolean isLast = true;

    public boolean isPlaying = false;

}
