/*
 * One text for a verse: rows are keyed by chapter, verse and a type string, so one verse can carry
 * several texts side by side.
 */
package com.dalvitix.muslim.base.db;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

@Entity(
        tableName = "quran",
        primaryKeys = {"chapter_id", "verse_id", "type"}
)
public class QuranRecord {

    @ColumnInfo(name = "chapter_id")
    public int chapterId;

    @ColumnInfo(name = "verse_id")
    public int verseId;

    @NonNull
    public String type;

    public String content;
}
