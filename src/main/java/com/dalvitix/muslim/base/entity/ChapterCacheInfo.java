/*
 * Item counts and file-size totals for a chapter, both overall and for what is already cached.
 */
package com.dalvitix.muslim.base.entity;

public class ChapterCacheInfo {

    public int totalCount;

    public int cachedCount;

    public long totalFileSize;

    public long cachedFileSize;

}
