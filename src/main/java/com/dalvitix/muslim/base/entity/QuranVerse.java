/*
 * A verse keyed by chapter and id, with its volume, three text forms and its cached size.
 */
package com.dalvitix.muslim.base.entity;

public class QuranVerse {

    public int chapterId;

    public int id;

    public int volumeId;

    public String original;

    public String translation;

    public String transliteration;

    public long cacheSize;

}
