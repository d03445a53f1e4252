/*
 * Contract of the Quran module, looked up through ModuleManager under this interface, plus two
 * per-chapter tables. Current settings come from plain getters, while loads and setting changes
 * return a Single that delivers one value or an error.
 */
package com.dalvitix.muslim.base.source;

import android.util.Pair;

import com.dalvitix.muslim.base.entity.QuranChapter;
import com.dalvitix.muslim.base.entity.QuranVerse;
import com.dalvitix.muslim.base.entity.QuranVolume;
import com.dalvitix.muslim.base.entity.TranslationInfo;
import com.dalvitix.muslim.base.entity.VerseLyric;
import com.dalvitix.muslim.base.entity.VerseTextSize;
import com.dralavo.arch.Initializable;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

/**
 * The Quran module: chapters, verses, translations, recitation downloads and reading settings.
 * QuranRepository serves it.
 */
public interface ChapterVerseCounts extends Initializable {

    /** Verses in each chapter, chapter 1 first (verse 0, the title row, not counted). */
    int[] VERSE_COUNTS = {
            7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111, 110, 98,
            135, 112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88,
            75, 85, 54, 53, 89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29,
            22, 24, 13, 14, 11, 11, 18, 12, 12, 30, 52, 52, 44, 28, 28, 20, 56, 40, 31,
            50, 40, 46, 42, 29, 19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8,
            19, 5, 8, 8, 11, 11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6
    };

    /**
     * Interface fields are implicitly public static final, so this names the very same array as
     * VERSE_COUNTS, not a copy. Both tables hold 114 entries, so chapter n sits at index n - 1;
     * for example, chapter 2's count of 286 is at index 1.
     */
    int[] verseCounts = VERSE_COUNTS;

    /**
     * Bytes of each chapter's recitation files (audio and the two lyric files per verse) as the
     * download server serves them; 0 where it serves none.
     */
    long[] CHAPTER_FILE_SIZES = {
            234754, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 153584, 217745, 194387
    };

    Single<List<QuranChapter>> loadChapters();

    Single<List<QuranVolume>> loadVolumes();

    Single<List<QuranVerse>> loadVerses(int chapterId);

    Single<Pair<Integer, Map<Integer, Long>>> loadVerseCacheSizes(int chapterId);

    List<TranslationInfo> getTranslations();

    String getTranslationType();

    Single<Boolean> switchTranslation(String type);

    boolean downloadTranslation(String type, String url);

    /**
     * Takes a batch index, not a chapter id, unlike downloadChapterAsync and isChapterDownloading.
     */
    void startBatchDownload(int batchIndex);

    Single<Boolean> downloadChapterAsync(int chapterId);

    boolean isChapterDownloading(int chapterId);

    void saveLastRead(int chapterId, int verseId);

    Pair<Integer, Integer> getLastRead();

    boolean isTransliterationEnabled();

    Single<Boolean> updateTransliterationEnabled(boolean enabled);

    boolean isAudioTextSyncEnabled();

    Single<Boolean> updateAudioTextSyncEnabled(boolean enabled);

    Single<Boolean> updateTextSize(int newSize);

    int getTextSize();

    /**
     * Maps a progress value to a VerseTextSize, separately from getTextSize, which returns the
     * stored int.
     */
    VerseTextSize textSizeFor(int progress);

    Single<QuranVerse> loadPreviewVerse();

    Single<String> loadChapterTitle(int chapterId);

    /**
     * The two lyrics for one chapter and verse come back together as a Pair.
     */
    Single<Pair<VerseLyric, VerseLyric>> loadVerseLyrics(int chapter, int verse);
}
