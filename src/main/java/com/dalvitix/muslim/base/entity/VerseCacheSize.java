/*
 * Cached size recorded for one verse, identified by verse id and chapter id.
 */
package com.dalvitix.muslim.base.entity;

public class VerseCacheSize {

    public int verseId;

    public int chapterId;

    public long cacheSize;

}
