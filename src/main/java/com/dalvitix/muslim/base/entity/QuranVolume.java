/*
 * A volume's id and title, together with a chapter and verse reference.
 */
package com.dalvitix.muslim.base.entity;

public class QuranVolume {

    public int id;

    public int chapterId;

    public int verseId;

    public String title;

}
