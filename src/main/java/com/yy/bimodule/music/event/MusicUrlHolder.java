package com.yy.bimodule.music.event;

/**
 * Wraps one public, mutable string given to the constructor; nothing more.
 */
public class MusicUrlHolder implements tv.athena.b.c.c {

    public String value;

    public MusicUrlHolder(String t) {
        this.value = t;
    }


}
