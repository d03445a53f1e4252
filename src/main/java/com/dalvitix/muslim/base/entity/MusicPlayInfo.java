package com.dalvitix.muslim.base.entity;

/**
 * Playback state for a music item, adding its numeric id to the shared playback fields.
 */
public class MusicPlayInfo extends AudioPlayInfo {

    public long musicId;

}
