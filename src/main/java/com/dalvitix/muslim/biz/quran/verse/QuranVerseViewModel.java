/*
 * Connects a verse screen to the chapter repository and the audio play service, and exposes the
 * results as LiveData. The constructor starts and binds the service. Once connected, the service
 * connection calls refreshPlayState to publish the verse the player is on. Methods that call the
 * binder check it first and fall back to a no-op, false or null while it is absent. loadChapter
 * runs a verse query and a cache-size query side by side; both share the verse list and the cached
 * size pair under one lock, so whichever finishes second merges the sizes into the verses. A
 * main-thread ticker turns the player position into a percentage.
 */
package com.dalvitix.muslim.biz.quran.verse;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Pair;

import com.dralavo.arch.BaseAndroidViewModel;
import com.dalvitix.muslim.base.event.CacheSizeEvent;
import com.dalvitix.muslim.base.source.ChapterVerseCounts;
import com.dalvitix.muslim.base.thread.ThreadUtil;
import com.dalvitix.muslim.base.entity.ChapterCacheInfo;
import com.dalvitix.muslim.base.entity.QuranAudioPlayInfo;
import com.dalvitix.muslim.base.entity.QuranVerse;
import com.dalvitix.muslim.base.entity.VerseCacheSize;
import com.dalvitix.muslim.base.entity.VerseTextSize;
import com.dalvitix.muslim.player.QuranAudioPlayService;
import com.dalvitix.muslim.player.PlayerControl;
import com.dalvitix.muslim.player.VersePosition;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuranVerseViewModel extends BaseAndroidViewModel {
    /**
     * Delay in milliseconds between progress ticks, so the percentage is recomputed about five
     * times a second.
     */
    private static final long CALLBACK_INTERVAL = 200;

    public final MutableLiveData<List<QuranVerse>> versesLiveData = new MutableLiveData<>();
    public final MutableLiveData<VerseTextSize> textSizeLiveData = new MutableLiveData<>();
    public final MutableLiveData<QuranAudioPlayInfo> playInfoLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<VerseCacheSize>> cacheSizesLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> downloadResultLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> cachedFlagLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> progressLiveData = new MutableLiveData<>();
    public final MutableLiveData<QuranAudioPlayInfo> lyricsLiveData = new MutableLiveData<>();

    private ChapterVerseCounts repository;
    private PlayerControl playerBinder;
    private int chapterId;
    private List<QuranVerse> verses;
    /**
     * Cache sizes from the repository: first is the chapter id they belong to, second maps a verse
     * id to its cached size.
     */
    private Pair<Integer, Map<Integer, Long>> chapterCacheSizes;
    /**
     * Guards verses and chapterCacheSizes, which both map steps of loadChapter and
     * getChapterCacheInfo read and write.
     */
    private Object lock = new Object();
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to PlayerControl, and refreshing right away publishes whatever
            // verse the service is already on.
            playerBinder = (PlayerControl) service;
            refreshPlayState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the binder cleared, the player methods below fall back to their idle results.
            playerBinder = null;
        }
    };

    /**
     * Posts the playback percentage and re-posts itself on the main handler, so it keeps running
     * until stopProgressUpdates removes it.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            VersePosition position = getPlaybackProgress();
            // Skips the post when there is no binder or position; the duration check keeps the
            // division below defined.
            if (position != null && position.positionMs >= 0 && position.duration > 0) {
                // Example: 5000 ms of 10000 ms gives 50.
                int progress = (int) (position.positionMs * 1f / position.duration * 100);
                progress = Math.min(100, progress);
                // Within half a second of the end the value snaps to full: 9600 of 10000 gives 96,
                // but the 400 ms gap turns it into 100.
                if (Math.abs(position.duration - position.positionMs) < 500) {
                    progress = 100;
                }
                progressLiveData.postValue(progress);
            }
            ThreadUtil.getMainHandler().postDelayed(this, CALLBACK_INTERVAL);
        }
    };

    public QuranVerseViewModel(Application application) {
        super(application);

        repository = getModule(ChapterVerseCounts.class);

        Intent intent = new Intent(application, QuranAudioPlayService.class);
        // Starting the service before binding keeps it running after unbindService in onCleared,
        // under Android's rules for started services.
        application.startService(intent);
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Matched by unregister in onCleared; without this, onAudioDownloadChangeEvent receives
        // nothing.
        EventBus.getDefault().register(this);
    }

    /**
     * 加载一个章节所有经文
     *
     * @param chapterId 章节ID
     */
    public void loadChapter(final int chapterId) {
        // Only a switch to another chapter clears the cached flag; reloading the same chapter
        // keeps it.
        if (this.chapterId != chapterId) {
            // 重置缓存标记并更新章节
            cachedFlagLiveData.setValue(false);
        }
        // Stored before either query starts, so both map steps compare what they receive against
        // this chapter.
        this.chapterId = chapterId;

        // 获取章节内容
        newCall(repository.loadVerses(chapterId).map((list) -> {
            // Runs when the verse list arrives. If the size pair for this same chapter is already
            // stored, the sizes are merged here and the cached flag is raised; otherwise the size
            // branch merges them later.
            synchronized (lock) {
                this.verses = list;

                boolean hasCacheSize = false;
                if (this.chapterCacheSizes != null) {
                    if (this.chapterCacheSizes.first == this.chapterId) {
                        hasCacheSize = true;
                        Map<Integer, Long> cacheSizes = this.chapterCacheSizes.second;
                        for (QuranVerse verse : list) {
                            Long cacheSize = cacheSizes.get(verse.id);
                            // A missing or non-positive size becomes 0, so a verse counts as
                            // cached only when its size is above 0.
                            if (cacheSize != null && cacheSize > 0) {
                                verse.cacheSize = cacheSize;
                            } else {
                                verse.cacheSize = 0;
                            }
                        }
                    }
                }

                // The second value tells the subscriber whether sizes were merged into this list.
                return new Pair<>(list, hasCacheSize);
            }
        })).subscribe(result -> {
            if (result.data != null) {
                versesLiveData.setValue(result.data.first);
                // 标记章节缓存更新了
                if (result.data.second) {
                    cachedFlagLiveData.setValue(true);
                }
            }
        });

        // 获取当前缓存信息
        newCall(repository.loadVerseCacheSizes(chapterId).map((pair) -> {
            synchronized (lock) {
                // The pair is stored before the check below, so if the verse list has not arrived
                // yet, the verse branch still finds the pair and merges it.
                this.chapterCacheSizes = pair;

                // Throws when the verses are not loaded yet or the pair belongs to another
                // chapter, which ends this branch without a merged list.
                if (this.verses == null || this.chapterCacheSizes.first != this.chapterId) {
                    throw new IllegalStateException("no found verses");
                }

                Map<Integer, Long> cacheSizes = this.chapterCacheSizes.second;
                for (QuranVerse verse : this.verses) {
                    Long cacheSize = cacheSizes.get(verse.id);
                    if (cacheSize != null && cacheSize > 0) {
                        verse.cacheSize = cacheSize;
                    } else {
                        verse.cacheSize = 0;
                    }
                }
                // Always true in this branch, because the sizes were just applied.
                return new Pair<List<QuranVerse>, Boolean>(this.verses, true);
            }
        })).subscribe(result -> {
            if (result.data != null) {
                versesLiveData.setValue(result.data.first);
                // 标记章节缓存更新了
                if (result.data.second) {
                    cachedFlagLiveData.setValue(true);
                }
            }
        });
    }

    public void saveLastRead(int chapterId, int verseId) {
        // Clamps the verse to at least 1, so 0 or a negative value becomes 1.
        verseId = Math.max(verseId, 1);
        repository.saveLastRead(chapterId, verseId);
    }

    /**
     * Reads the stored size setting and lets the repository map it to concrete text sizes.
     */
    public VerseTextSize getTextSize() {
        int size = repository.getTextSize();
        return repository.textSizeFor(size);
    }

    /**
     * Returns false while the service is not bound.
     */
    public boolean isPlaying() {
        if (playerBinder != null) {
            return playerBinder.isPlaying();
        }

        return false;
    }

    /**
     * Builds the info for one verse, loads its lyrics and publishes the info through
     * lyricsLiveData even when the lyrics fail to load; the binder is not called here. chapterId
     * must be at least 1 because it indexes VERSE_COUNTS.
     */
    public void playVerse(int chapterId, int verseId) {
        final QuranAudioPlayInfo playInfo = new QuranAudioPlayInfo();
        playInfo.chapterId = chapterId;
        playInfo.verseId = verseId;
        // isFirst holds only for chapter 1 verse 1, and isLast only for chapter 114 verse 6.
        playInfo.isFirst = chapterId == 1 && verseId == 1;
        playInfo.isLast = chapterId == 114 && verseId == 6;
        playInfo.verseCount = ChapterVerseCounts.VERSE_COUNTS[playInfo.chapterId - 1];

        newCall(repository.loadVerseLyrics(playInfo.chapterId, playInfo.verseId))
                .subscribe(result -> {
                    if (result.data != null) {
                        playInfo.originalLyric = result.data.first;
                        playInfo.transliterationLyric = result.data.second;
                    }
                    lyricsLiveData.setValue(playInfo);
                });
    }

    /**
     * Does nothing before the service is bound.
     */
    public void seekTo(int chapterId, int verseId) {
        if (playerBinder != null) {
            playerBinder.playVerse(chapterId, verseId, false);
        }
    }

    public void play(int chapterId) {
        if (playerBinder != null) {
            Pair<Integer, Integer> pair = playerBinder.getCurrentVerse();
            // (0,0) from the player means no verse is set. In that case chapter 1 starts at verse
            // 1, and any other chapter starts at verse 0, which the list adapter draws as the
            // title row.
            if (pair.first == 0 && pair.second == 0) {
                if (chapterId == 1) {
                    playVerse(chapterId, 1);
                } else {
                    playVerse(chapterId, 0);
                }
            } else {
                // Otherwise playback continues from the player's own verse, which may be in a
                // different chapter than the argument.
                playVerse(pair.first, pair.second);
            }
        }
    }

    public void pause() {
        if (playerBinder != null) {
            playerBinder.pause();
        }
    }

    public boolean playNext() {
        if (playerBinder != null) {
            return playerBinder.playNext();
        }

        return false;
    }

    public boolean playPrevious() {
        if (playerBinder != null) {
            return playerBinder.playPrevious();
        }

        return false;
    }

    /**
     * Returns null when unbound; both the ticker and the list adapter treat null as no progress.
     */
    public VersePosition getPlaybackProgress() {
        if (playerBinder != null) {
            return playerBinder.getPosition();
        }
        return null;
    }

    public void refreshPlayState() {
        // Defaults to (0,0), the no-verse value, while the binder is absent.
        Pair<Integer, Integer> pair = new Pair<>(0, 0);
        if (playerBinder != null) {
            pair = playerBinder.getCurrentVerse();
        }

        final QuranAudioPlayInfo playInfo = new QuranAudioPlayInfo();
        playInfo.isPlaying = isPlaying();

        if (pair.first == 0 && pair.second == 0) {
            // With no current verse, only isPlaying is filled in and the chapter and verse ids are
            // left unset.
            playInfoLiveData.setValue(playInfo);
        } else {
            playInfo.chapterId = pair.first;
            playInfo.verseId = pair.second;
            playInfo.isFirst = pair.first == 1 && pair.second == 1;
            playInfo.isLast = pair.first == 114 && pair.second == 6;
            playInfo.verseCount = ChapterVerseCounts.VERSE_COUNTS[playInfo.chapterId - 1];

            // Lyrics and title load together; a failure in either leaves the title empty and the
            // lyrics unset.
            newCall(Single.zip(repository.loadVerseLyrics(playInfo.chapterId, playInfo.verseId),
                    repository.loadChapterTitle(playInfo.chapterId), (pair12, title) -> {
                // Temporary carrier for the zipped results; its fields are copied into playInfo in
                // the subscriber.
                final QuranAudioPlayInfo playInfo1 = new QuranAudioPlayInfo();
                playInfo1.originalLyric = pair12.first;
                playInfo1.transliterationLyric = pair12.second;
                playInfo1.title = title;
                return playInfo1;
            })).subscribe(result -> {
                if (result.data != null) {
                    playInfo.title = result.data.title;
                    playInfo.originalLyric = result.data.originalLyric;
                    playInfo.transliterationLyric = result.data.transliterationLyric;
                } else {
                    playInfo.title = "";
                }
                playInfoLiveData.setValue(playInfo);
            });

        }
    }

    public void loadChapterTitle(int chapterId) {
        newCall(repository.loadChapterTitle(chapterId))
                .subscribe(result -> titleLiveData.setValue(result.data));
    }

    public boolean isKaraokeEnabled() {
        return repository.isAudioTextSyncEnabled();
    }

    /**
     * Returns null unless the verse list for this very chapter is loaded. Example: three verses
     * with sizes 100, 0 and 50 give cachedCount 2 and cachedFileSize 150 out of totalCount 3.
     */
    public ChapterCacheInfo getChapterCacheInfo(int chapterId) {
        synchronized (lock) {
            if (verses != null && chapterId == this.chapterId) {
                ChapterCacheInfo chapterCacheInfo = new ChapterCacheInfo();
                // Indexed by chapterId - 1, so chapter ids start at 1.
                chapterCacheInfo.totalFileSize = ChapterVerseCounts.CHAPTER_FILE_SIZES[chapterId - 1];
                chapterCacheInfo.totalCount = verses.size();

                int cachedCount = 0;
                long cacheSize = 0;
                for (QuranVerse verse : verses) {
                    if (verse.cacheSize > 0) {
                        cachedCount++;
                        cacheSize += verse.cacheSize;
                    }
                }

                chapterCacheInfo.cachedFileSize = cacheSize;
                chapterCacheInfo.cachedCount = cachedCount;
                return chapterCacheInfo;
            }
        }

        return null;
    }

    public boolean isChapterDownloading(int chapterId) {
        return repository.isChapterDownloading(chapterId);
    }

    public void downloadChapter(int chapterId) {
        newCall(repository.downloadChapterAsync(chapterId)).subscribe(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioDownloadChangeEvent(CacheSizeEvent event) {
        cacheSizesLiveData.setValue(event.sizes);
    }

    public void startProgressUpdates() {
        // Removing first keeps only one ticker chain alive when start is called twice.
        ThreadUtil.getMainHandler().removeCallbacks(progressTicker);
        ThreadUtil.getMainHandler().post(progressTicker);
    }

    public void stopProgressUpdates() {
        ThreadUtil.getMainHandler().removeCallbacks(progressTicker);
    }

    @Override
    protected void onCleared() {
        // Stops the ticker, releases the service binding and leaves EventBus before the base
        // cleanup.
        stopProgressUpdates();
        getApplication().unbindService(serviceConnection);
        EventBus.getDefault().unregister(this);
        super.onCleared();
    }
}
