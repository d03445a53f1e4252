/*
 * Reads and writes quran rows. The lookups return null or an empty list when nothing matches,
 * insertRecord replaces rows with the same key and returns one row id per input, and
 * loadPreviewVerse combines three single-row lookups into one QuranVerse.
 */
package com.dalvitix.muslim.base.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import com.dalvitix.muslim.base.entity.QuranVerse;

import java.util.List;

@Dao
public abstract class QuranRecordDao {

    @Query("SELECT * FROM quran WHERE chapter_id=:chapterId AND verse_id=:verseId AND type=:type")
    public abstract QuranRecord loadRecord(String type, int chapterId, int verseId);

    @Query("SELECT * FROM quran WHERE chapter_id=:chapterId AND type=:type")
    public abstract List<QuranRecord> loadVerse(String type, int chapterId);

    @Query("SELECT * FROM quran WHERE chapter_id=1 AND verse_id=1")
    public abstract QuranRecord loadAnyRecord(String type);
    @Query("SELECT * FROM quran WHERE chapter_id=:chapterId;")
    public abstract List<QuranRecord> loadChapter(String chapterId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long[] insertRecord(List<QuranRecord> verses);

    /**
     * Reads verse 1 of chapter 1 in the "original" and "transliteration" types and the given
     * language inside one transaction, so all three reads see the same data; a missing row leaves
     * its field unset, and callers may get null text.
     */
    @Transaction
    public QuranVerse loadPreviewVerse(String language) {
        QuranRecord quranRecord = loadRecord("original", 1, 1);
        QuranRecord record2 = loadRecord("transliteration", 1, 1);
        QuranRecord record = loadRecord(language, 1, 1);

        QuranVerse verse = new QuranVerse();
        verse.id = 1;
        verse.chapterId = 1;
        if (quranRecord != null) {
            verse.original = quranRecord.content;
        }
        if (record2 != null) {
            verse.transliteration = record2.content;
        }
        if (record != null) {
            verse.translation = record.content;
        }

        return verse;
    }

}
