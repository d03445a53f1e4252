package com.yy.bimodule.music.event;

/**
 * Holds one public, mutable string passed to the constructor; no other state.
 */
public class MusicIdHolder implements tv.athena.b.c.c {

    public String value;

    public MusicIdHolder(String t) {
        this.value = t;
    }


}
