/*
 * Holds one public, mutable string set by the constructor, and nothing else.
 */
package com.yy.bimodule.music.event;

public class CoverUrlHolder implements tv.athena.b.c.c {

    public String value;

    public CoverUrlHolder(String t) {
        this.value = t;
    }


}
