/*
 * A chapter's id, its name in three forms, and its verse count.
 */
package com.dalvitix.muslim.base.entity;

public class QuranChapter {

    public int id;

    public String original;

    public String translation;

    public String transliteration;

    public int verseCount;

}
