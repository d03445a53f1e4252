package com.yy.bimodule.music.event;

/**
 * Carries one public string set in the constructor, free to change later.
 */
public class PicUrlHolder implements tv.athena.b.c.c {

    public String value;

    public PicUrlHolder(String t) {
        this.value = t;
    }


}
