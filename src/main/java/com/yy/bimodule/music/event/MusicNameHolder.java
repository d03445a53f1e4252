package com.yy.bimodule.music.event;

/**
 * A single public string field set at construction, with no behavior.
 */
public class MusicNameHolder implements tv.athena.b.c.c {

    public String value;

    public MusicNameHolder(String t) {
        this.value = t;
    }


}
