/*
 * Downloads verse audio and lyric files as numbered zip batches, unpacks them into app storage and
 * reports progress over EventBus. downloadChapter finds the verses with no complete cached files,
 * maps them to batch numbers with getPageIndex, records a DownloadProgress for the chapter and
 * enqueues each batch. DownloadManager callbacks hand the work to ThreadUtil. There
 * onDownloadFinished unzips the batch and posts a CacheSizeEvent, and then success and failure
 * alike remove the batch from every chapter still waiting for it and post ChapterPosition counts.
 * progressMap is shared across these threads and locked on itself.
 */
package com.dalvitix.muslim.biz.quran.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.dalvitix.muslim.base.entity.VerseCacheSize;
import com.dalvitix.muslim.base.event.CacheSizeEvent;
import com.dalvitix.muslim.base.event.ChapterPosition;
import com.dalvitix.muslim.base.source.ChapterVerseCounts;
import com.dalvitix.muslim.base.thread.ThreadUtil;
import com.dalvitix.muslim.util.DownloadManager;
import com.dalvitix.muslim.util.MediaFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public class QuranDownloadManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile QuranDownloadManager instance;
    /**
     * The %d receives the batch index in startDownload.
     */
    private String downloadUrlFormat = "http://static.example/msl/201904/12/batch_%d.zip";
    private DownloadManager downloader;
    /**
     * synchronizedMap locks on the map itself, so the synchronized(progressMap) blocks share that
     * lock with put and get, which is needed to iterate entrySet safely.
     */
    private Map<Integer, DownloadProgress> progressMap = Collections.synchronizedMap(new HashMap<>());
    private Context mContext;

    private QuranDownloadManager(Context context) {
        // The context of the first caller is kept for the life of the process, because later
        // getInstance calls return the existing instance; only its application context is stored.
        mContext = context.getApplicationContext();
        downloader = DownloadManager.getInstance(context);
    }

    public static QuranDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (QuranDownloadManager.class) {
                if (instance == null) {
                    instance = new QuranDownloadManager(context);
                }
            }
        }
        return instance;
    }

    public OkHttpClient getHttpClient() {
        return downloader.getHttpClient();
    }

    /**
     * Records are never removed, so a chapter whose batches have all reported keeps an empty set
     * and reads as not downloading.
     */
    public boolean isDownloading(int chapterId) {
        synchronized (progressMap) {
            DownloadProgress dp = progressMap.get(chapterId);
            return dp != null && !dp.pendingBatches.isEmpty();
        }
    }

    /**
     * chapterId is 1-based. Because verse ids run from 0 through the count inclusive, verse 0 is
     * checked too. The Set removes duplicate batch numbers, a new record replaces any earlier one
     * for the chapter, and the method returns false when every verse is already cached.
     */
    public boolean downloadChapter(int chapterId) {
        int numVerses = ChapterVerseCounts.VERSE_COUNTS[chapterId - 1];

        Set<Integer> pendingBatches = new HashSet<>();

        for (int verseId = 0; verseId <= numVerses; verseId++) {
            if (getVerseCacheSize(chapterId, verseId) <= 0) {
                int batchId = getPageIndex(chapterId, verseId);
                pendingBatches.add(batchId);
            }
        }

        // The loop walks a copy because callbacks may remove batches from dp.pendingBatches while
        // startDownload is still being called.
        List<Integer> batchIds = new LinkedList<>(pendingBatches);
        if (!pendingBatches.isEmpty()) {
            DownloadProgress dp = new DownloadProgress();
            dp.pendingBatches = pendingBatches;
            dp.total = pendingBatches.size();
            progressMap.put(chapterId, dp);
        }

        for (Integer batchId : batchIds) {
            startDownload(batchId);
        }
        return !batchIds.isEmpty();
    }

    /**
     * The batch index also serves as the request tag, which the callbacks cast back to Integer.
     */
    public void startDownload(int batchIndex) {
        String url = String.format(Locale.US, downloadUrlFormat, batchIndex);
        downloader.enqueue(url, batchIndex, downloadCallback);
    }

    private DownloadManager.DownloadCallback downloadCallback = new DownloadManager.DownloadCallback() {
        @Override
        public void onEnqueueResult(int resultCode) {

        }

        @Override
        public void onStart(final String url, final Object tag) {

        }

        @Override
        public void onProgress(String url, Object tag, long downloaded, long total) {

        }

        @Override
        public void onSuccess(final String url, final Object tag, final File file) {
            ThreadUtil.execute(() -> handleSuccess(url, tag, file));
        }

        private void handleSuccess(final String url, final Object tag, final File file) {
            try {
                onDownloadFinished(url, tag, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(final String url, final Object tag, final Throwable e) {
            ThreadUtil.execute(() -> handleFailure(url, tag, e));
        }

        private void handleFailure(String url, Object tag, Throwable e) {
            try {
                onDownloadFailed(url, tag, e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * total is fixed when the record is made; downloadedCount + failedCount +
     * pendingBatches.size() equals total as long as each batch reports once.
     */
    private static class DownloadProgress {
        public Set<Integer> pendingBatches;
        public int downloadedCount;
        public int failedCount;
        public int total;
    }

    /**
     * Only .lrc and .mp3 entries are saved; directories and names that fail isRelativeEntryName
     * are skipped. The zip file is deleted in finally whether or not the unpacking worked. Any
     * exception turns the whole batch into a failure, and entries saved before the error are then
     * not announced.
     */
    private void onDownloadFinished(String url, Object tag, File file) {
        ZipFile zipFile = null;
        Exception error = null;
        List<Pair<Integer, Integer>> verses = new LinkedList<>();
        try {
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry zipEntry = zipEntries.nextElement();
                if (zipEntry.isDirectory()) {
                    continue;
                }

                String fileName = zipEntry.getName();
                if (!isRelativeEntryName(fileName)) {
                    continue;
                }

                if (fileName.endsWith(".lrc")) {
                    MediaFileUtils.saveLyricFile(mContext, zipFile.getInputStream(zipEntry), fileName);
                } else if (fileName.endsWith(".mp3")) {
                    MediaFileUtils.saveAudioFile(mContext, zipFile.getInputStream(zipEntry), fileName);

                    // parse verse info
                    try {
                        // "al_afasy_002005.mp3" gives "002005", so chapter 2 and verse 5. A
                        // malformed name only leaves that verse out of the event; its audio file
                        // is already saved.
                        String num = fileName.replace("al_afasy_", "").replace(".mp3", "");
                        int chapterId = Integer.valueOf(num.substring(0, 3));
                        int verseId = Integer.valueOf(num.substring(3, 6));
                        verses.add(new Pair<>(chapterId, verseId));
                    } catch (Exception innerError) {
                        innerError.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            error = e;
            Log.e("QuranDownloadManager", "unzip fail" + url + " " + file.getAbsolutePath());
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // no needs for file now
            file.delete();
        }

        if (error != null) {
            onDownloadFailed(url, tag, error);
            return;
        }

        if (verses.size() > 0) {
            final List<VerseCacheSize> cachedVerses = new LinkedList<>();
            for (Pair<Integer, Integer> verse : verses) {
                VerseCacheSize vcs = new VerseCacheSize();
                vcs.chapterId = verse.first;
                vcs.verseId = verse.second;
                // Sizes are read back from disk, so a verse reports 0 when its audio or either
                // lyric file is not found.
                vcs.cacheSize = getVerseCacheSize(verse.first, verse.second);
                cachedVerses.add(vcs);
            }
            EventBus.getDefault().post(new CacheSizeEvent(cachedVerses));
        }

        // One batch can span the end of one chapter and the start of the next, so every chapter
        // waiting for it is updated.
        Integer batchIndex = (Integer) tag;
        synchronized (progressMap) {
            for (Map.Entry<Integer, DownloadProgress> entry : progressMap.entrySet()) {
                DownloadProgress dp = entry.getValue();
                if (dp.pendingBatches.remove(batchIndex)) {
                    ++dp.downloadedCount;
                    EventBus.getDefault().post(new ChapterPosition(entry.getKey(), dp.total, dp.downloadedCount, dp.failedCount));
                }
            }
        }
    }

    /**
     * Rejects names that start with a slash or backslash, that contain a colon, or that have a
     * ".." segment under either separator. "a/../b.mp3" fails and "sub/x.lrc" passes.
     */
    private static boolean isRelativeEntryName(String name) {
        if (name.startsWith("/") || name.startsWith("\\") || name.indexOf(':') >= 0) {
            return false;
        }
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the same bookkeeping as a success but counts a failure; the batch is not re-enqueued
     * here.
     */
    private void onDownloadFailed(String url, Object tag, Throwable e) {
        Integer batchIndex = (Integer) tag;
        synchronized (progressMap) {
            for (Map.Entry<Integer, DownloadProgress> entry : progressMap.entrySet()) {
                DownloadProgress dp = entry.getValue();
                if (dp.pendingBatches.remove(batchIndex)) {
                    ++dp.failedCount;
                    EventBus.getDefault().post(new ChapterPosition(entry.getKey(), dp.total, dp.downloadedCount, dp.failedCount));
                }
            }
        }
    }

    /**
     * Returns the combined byte length of the Arabic lyric, transliteration lyric and audio files
     * for a verse, or 0 if any of them is missing. For chapter 2, verse 5 the segment is "002005".
     * If either lyric file is absent from the internal files directory, both are looked up in the
     * external documents directory instead.
     */
    public long getVerseCacheSize(int chapterId, int verseId) {
        String chapterVerseNumFormat = "%03d%03d";
        String chapterVerseSegment = String.format(Locale.US, chapterVerseNumFormat, chapterId, verseId);
        String lrcArabicFileName = String.format("arabic_%s.lrc", chapterVerseSegment);
        String lrcTransliterationFileName = String.format("transliteration_%s.lrc", chapterVerseSegment);
        File lrcDir = new File(mContext.getFilesDir(), "lyric");
        File lrcArabicFile = new File(lrcDir, lrcArabicFileName);
        File lrcTransliterationFile = new File(lrcDir, lrcTransliterationFileName);

        if (!lrcArabicFile.exists() || !lrcTransliterationFile.exists()) {
            lrcDir = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "lyric");
            lrcArabicFile = new File(lrcDir, lrcArabicFileName);
            lrcTransliterationFile = new File(lrcDir, lrcTransliterationFileName);
        }

        String audioFileName = String.format("al_afasy_%s.mp3", chapterVerseSegment);
        String audioFilePath = MediaFileUtils.getAudioPath(mContext, audioFileName);
        // An empty path from MediaFileUtils counts as not cached.
        if (TextUtils.isEmpty(audioFilePath)) {
            return 0;
        }

        File audioFile = new File(audioFilePath);
        if (lrcArabicFile.exists() && lrcTransliterationFile.exists() && audioFile.exists()) {
            return lrcArabicFile.length() + lrcTransliterationFile.length() + audioFile.length();
        }

        return 0;
    }

    // counts verses across all chapters up to the given one; every ten of them form one batch
    private int getPageIndex(int chapterId, int verseId) {
        // Every chapter adds its verse count plus one, because verse 0 is also a position. In
        // chapter 1, verse 9 is position 10, so batch 0, and verse 10 is position 11, so batch 1.
        int pageIndex = 0;
        for (int i = 0; i < 114; i = i + 1) {
            if (chapterId == i + 1) {
                pageIndex += verseId + 1;
                break;
            } else {
                pageIndex += ChapterVerseCounts.VERSE_COUNTS[i] + 1;
            }
        }

        // Positions 1 to 10 form batch 0; a position of 0 or less gives -1.
        return pageIndex <= 0 ? -1 : (pageIndex - 1) / 10;
    }
}
