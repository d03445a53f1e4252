/*
 * Shows the verses of one Quran chapter in a scrolling list and drives audio playback, audio
 * download and a verse index over that list. The activity reads the chapter and verse from its
 * intent and asks QuranVerseViewModel to load data. Results come back through LiveData observers,
 * which update the adapter and the bottom play bar. Playback and setting changes arrive as
 * EventBus events on the main thread and reload the chapter or refresh play state. chapterId is
 * the shared state the observers compare against; jumpToVerse may switch it to another chapter,
 * and verseId holds a pending scroll target until the new list arrives.
 */
package com.dalvitix.muslim.biz.quran.verse;

import android.animation.ObjectAnimator;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseActivity;
import com.dalvitix.muslim.base.source.ChapterVerseCounts;
import com.dalvitix.muslim.base.event.ChapterPosition;
import com.dalvitix.muslim.base.event.FlagEvent;
import com.dalvitix.muslim.base.event.PauseStateEvent;
import com.dalvitix.muslim.base.event.RangeEvent;
import com.dalvitix.muslim.base.event.SettingEvent;
import com.dalvitix.muslim.base.event.TextSizeEvent;
import com.dalvitix.muslim.base.event.TranslationEvent;
import com.dalvitix.muslim.base.tracker.ActivityTracker;
import com.dalvitix.muslim.base.thread.ThreadUtil;
import com.dalvitix.muslim.base.entity.ChapterCacheInfo;
import com.dalvitix.muslim.base.entity.QuranAudioPlayInfo;
import com.dalvitix.muslim.base.entity.QuranVerse;
import com.dalvitix.muslim.base.entity.VerseCacheSize;
import com.dalvitix.muslim.base.entity.VerseTextSize;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.base.widget.DividerItemDecoration;
import com.dalvitix.muslim.player.VersePosition;
import com.dalvitix.muslim.player.widget.AudioProgressView;
import com.dalvitix.muslim.player.widget.PlayControlFloatWindow;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reachable through the ARouter path /main/quranVerse; it also handles taps on the verse index
 * list through onItemClick.
 */
@Route(path = "/main/quranVerse")
public class QuranVerseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

  /**
   * Chapter on display. jumpToVerse changes it before loading, so the observers' chapterId checks
   * refer to the chapter most recently requested.
   */
  @Autowired(name = "chapterId")
  int chapterId;

  /**
   * Verse to scroll to once the verse list arrives; scrollToVerse sets it to -1 after one use, so
   * later reloads keep the scroll position.
   */
  @Autowired(name = "verseId")
  int verseId;

  @Autowired(name = "chapterTitle")
  String chapterTitle;

  private RecyclerView verseRecyclerView;
  private VerseListAdapter verseAdapter;
  private LinearLayoutManager layoutManager;

  private View verseIndexLayout;
  private ListView verseIndexListView;
  private VerseIndexAdapter verseIndexAdapter;

  private TextView chapterTitleTv;
  private ImageView chapterTitleFlagIv;

  private AudioProgressView audioProgressView;
  private TextView playProgressTv;
  private ImageView playPreviousIv;
  private ImageView playOrStopIv;
  private ImageView playNextIv;
  private ImageView downloadIv;

  private QuranVerseViewModel viewModel;
  /**
   * Adapter position of the first visible row, captured in onPause to save the last read verse.
   */
  private int firstVisiblePosition;
  private ObjectAnimator downloadAnimator;
  /**
   * Last (chapter, verse) pair from a RangeEvent for the displayed chapter; onPlayProgressChange
   * uses it to decide whether to follow playback into the next chapter.
   */
  private Pair<Integer, Integer> playingVerse;

  /**
   * Applies a loaded title; a null or empty title is ignored, so the current text stays.
   */
  private Observer<String> chapterTitleObserver = (@Nullable String title) -> {
    if (!TextUtils.isEmpty(title)) {
      chapterTitle = title;
      chapterTitleTv.setText(chapterTitle);
    }
  };

  private Observer<List<QuranVerse>> verseListObserver =
      new Observer<List<QuranVerse>>() {
        @Override
        public void onChanged(@Nullable List<QuranVerse> verses) {
          if (verses != null) {
            // Replaces the list, then scrolls 500 ms later to the pending verseId. The delayed
            // task reads verseId when it runs, so a value set by jumpToVerse before loading is
            // honored.
            verseAdapter.setVerses(verses, true);
            ThreadUtil.getMainHandler().postDelayed(() -> {
              scrollToPendingVerse();
            }, 500);
          }
        }

        private void scrollToPendingVerse() {
          scrollToVerse();
        }
      };

  private Observer<VerseTextSize> textSizeObserver =
      new Observer<VerseTextSize>() {
        @Override
        public void onChanged(@Nullable VerseTextSize textSize) {
          verseAdapter.setTextSizes(textSize);
        }
      };

  private Observer<QuranAudioPlayInfo> audioInfoObserver =
      new Observer<QuranAudioPlayInfo>() {
        @Override
        public void onChanged(@Nullable QuranAudioPlayInfo info) {
          // With title T, verse 5 and count 20 the bar shows T(5/20); an empty title clears the
          // text.
          String playText = TextUtils.isEmpty(info.title) ? "" :
              String.format("%s(%d/%d)", info.title, info.verseId, info.verseCount);
          playProgressTv.setText(playText);
          if (info.isPlaying) {
            playOrStopIv.setImageResource(R.mipmap.music_pause_icon2);
            // The adapter gets the flag true only when the playing chapter is the one on screen.
            verseAdapter.setPlayInfo(info, info.chapterId == chapterId);
            audioProgressView.startRotation();
            // Progress polling runs only while playing and is stopped on pause, together with the
            // rotation of the progress view.
            viewModel.startProgressUpdates();
          } else {
            playOrStopIv.setImageResource(R.mipmap.music_play_icon2);
            audioProgressView.pauseRotation();
            viewModel.stopProgressUpdates();
          }
          // Previous and next are disabled at the ends reported by isFirst and isLast.
          playPreviousIv.setEnabled(!info.isFirst);
          playNextIv.setEnabled(!info.isLast);
          // save chapter info for progress info button
          playProgressTv.setTag(new Pair(info.chapterId, info.verseId));
        }
      };

  private Observer<List<VerseCacheSize>> cacheSizeObserver =
      new Observer<List<VerseCacheSize>>() {
        @Override
        public void onChanged(@Nullable List<VerseCacheSize> allCacheSizes) {
          // Keeps only the entries for the displayed chapter; if none match, the adapter's sizes
          // are left unchanged.
          List<VerseCacheSize> caches = new ArrayList<>(10);
          for (VerseCacheSize cacheSize : allCacheSizes) {
            if (cacheSize.chapterId == chapterId) {
              caches.add(cacheSize);
            }
          }
          if (caches.size() > 0) {
            verseAdapter.updateCacheSizes(caches);
          }
        }
      };

  private Observer<Integer> cacheResultObserver =
      (@Nullable Integer result) -> onAudioCacheResult(result);

  private Observer<Boolean> downloadVisibleObserver =
      new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean downloadVisible) {
          // True shows the download button, false hides it.
          downloadIv.setVisibility(downloadVisible ? View.VISIBLE : View.GONE);
        }
      };

  private Observer<Integer> progressObserver =
      new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer progress) {
          audioProgressView.setProgress(progress);
        }
      };

  private Observer<QuranAudioPlayInfo> audioIndexObserver =
      new Observer<QuranAudioPlayInfo>() {
        @Override
        public void onChanged(@Nullable QuranAudioPlayInfo info) {
          // Seeks playback to the reported chapter and verse, then updates the row highlight the
          // same way audioInfoObserver does.
          viewModel.seekTo(info.chapterId, info.verseId);
          verseAdapter.setPlayInfo(info, info.chapterId == chapterId);
        }
      };

  private View.OnClickListener downloadClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The icon starts shaking right away; onAudioCacheResult stops it when the result code
          // arrives.
          startDownloadAnimation();
          viewModel.downloadChapter(chapterId);
          StatisticsManager.getInstance().onEvent("QuranAudioDialogDownloadClick");
        }
      };

  private View.OnClickListener verseClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Each row's tag holds its QuranVerse. Tapping the verse that is playing pauses it,
          // while any other tap, or a tap while paused, calls playVerse for that verse.
          QuranVerse verse = (QuranVerse) v.getTag();
          VersePosition pos = viewModel.getPlaybackProgress();
          if ((pos != null) && viewModel.isPlaying()
              && pos.chapterId == verse.chapterId && pos.verseId == verse.id) {
            viewModel.pause();
          } else {
            viewModel.playVerse(verse.chapterId, verse.id);
          }

          StatisticsManager.getInstance().onEvent("QuranVerseClick");
        }
      };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the screen on while this activity's window is shown.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.quran_verse_activity);

    chapterId = getIntent().getIntExtra("chapterId", 1);
    // Missing extras default to chapter 1. The verse default is 1 for chapter 1 and 0 for any
    // other chapter, so chapter 2 with no verseId gives verseId 0.
    verseId = getIntent().getIntExtra("verseId", chapterId != 1 ? 0 : 1);
    chapterTitle = getIntent().getStringExtra("chapterTitle");

    chapterTitleTv = findViewById(R.id.chapter_title_tv);
    chapterTitleFlagIv = findViewById(R.id.chapter_title_flag_iv);

    verseIndexLayout = findViewById(R.id.verse_index_ll);

    verseRecyclerView = findViewById(R.id.quran_verse_rcv);
    layoutManager = new LinearLayoutManager(this);
    verseRecyclerView.setLayoutManager(layoutManager);
    verseRecyclerView.addItemDecoration(new DividerItemDecoration(this));
    // Item animations are disabled, so rows updated by play-state or cache changes redraw without
    // animating.
    verseRecyclerView.setItemAnimator(null);

    audioProgressView = findViewById(R.id.play_progress_apv);
    playProgressTv = findViewById(R.id.play_progress_tv);
    playPreviousIv = findViewById(R.id.play_previous_iv);
    playOrStopIv = findViewById(R.id.play_or_stop_iv);
    playNextIv = findViewById(R.id.play_next_iv);
    downloadIv = findViewById(R.id.quran_download_iv);

    // The view model survives configuration changes and is shared with the adapter.
    viewModel = ViewModelProviders.of(this).get(QuranVerseViewModel.class);
    verseAdapter = new VerseListAdapter(this, viewModel);
    verseRecyclerView.setAdapter(verseAdapter);
    verseAdapter.setOnItemClickListener(verseClickListener);

    // Observers are attached before loadChapter and refreshPlayState so those results reach the
    // UI; LiveData delivers only while this activity is at least started.
    viewModel.versesLiveData.observe(this, verseListObserver);
    viewModel.textSizeLiveData.observe(this, textSizeObserver);
    viewModel.playInfoLiveData.observe(this, audioInfoObserver);
    viewModel.titleLiveData.observe(this, chapterTitleObserver);
    viewModel.cacheSizesLiveData.observe(this, cacheSizeObserver);
    // downloadResultLiveData carries the download result code (0, -1 or -2); it is set by the
    // download progress handler.
    viewModel.downloadResultLiveData.observe(this, cacheResultObserver);
    viewModel.cachedFlagLiveData.observe(this, downloadVisibleObserver);
    viewModel.progressLiveData.observe(this, progressObserver);
    viewModel.lyricsLiveData.observe(this, audioIndexObserver);

    viewModel.loadChapter(chapterId);
    viewModel.refreshPlayState();

    // Without a title extra the view is blanked and the title is fetched, and chapterTitleObserver
    // fills it in.
    if (TextUtils.isEmpty(chapterTitle)) {
      chapterTitleTv.setText("");
      viewModel.loadChapterTitle(chapterId);
    } else {
      chapterTitleTv.setText(chapterTitle);
    }

    // Registered last and matched by unregister in onDestroy; the @Subscribe methods below then
    // receive events on the main thread.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Unlike onCreate, a missing verseId here defaults to 0 even for chapter 1; only the title
    // view is updated, not the chapterTitle field.
    chapterId = intent.getIntExtra("chapterId", 1);
    verseId = intent.getIntExtra("verseId", 0);
    String tempTitle = intent.getStringExtra("chapterTitle");
    if (TextUtils.isEmpty(tempTitle)) {
      chapterTitleTv.setText("");
      viewModel.loadChapterTitle(chapterId);
    } else {
      chapterTitleTv.setText(tempTitle);
    }
    viewModel.loadChapter(chapterId);
    viewModel.refreshPlayState();
  }

  private void initVerseIndex() {
    // The index list is built on first use only; later calls return at once.
    if (verseIndexListView != null) {
      return;
    }
    verseIndexListView = findViewById(R.id.verse_index_lv);
    verseIndexListView.setOnItemClickListener(this);
    verseIndexAdapter = new VerseIndexAdapter(this);
    verseIndexListView.setAdapter(verseIndexAdapter);
  }

  private void showDownloadDialog() {
    // Without cache info for the chapter, the download button is hidden and no dialog is shown.
    final ChapterCacheInfo cacheInfo = viewModel.getChapterCacheInfo(chapterId);
    if (cacheInfo == null) {
      downloadIv.setVisibility(View.GONE);
      return;
    }

    com.dalvitix.muslim.base.widget.ConfirmDialog2 downloadDialog;
    // When every file is cached, the dialog only informs, and downloadClickListener is not
    // attached to it.
    if (cacheInfo.cachedCount == cacheInfo.totalCount) {
      downloadDialog = new com.dalvitix.muslim.base.widget.ConfirmDialog2(this, R.string.common_download,
          R.string.quran_chapter_audio_all_cached);
    } else {
      // Remaining bytes in MiB: 15,728,640 bytes left gives 15.0 and prints "15.0", while
      // 5,242,880 gives 5.0 and prints "5.00", since two decimals are used at 10 or below.
      float fileSizeM = (cacheInfo.totalFileSize - cacheInfo.cachedFileSize) / 1024f / 1024f;
      String fileSize;
      if (fileSizeM > 10f) {
        fileSize = String.format("%.1f", fileSizeM);
      } else {
        fileSize = String.format("%.2f", fileSizeM);
      }

      String dialogMsg;
      if (cacheInfo.cachedCount == 0) {
        dialogMsg = getResources().getString(R.string.quran_chapter_audio_no_cached, fileSize);
      } else {
        // The share is counted in files, not bytes: 3 of 12 cached gives "25.0", shown as 25.0%.
        String pct = String.format("%.1f", 100.f * cacheInfo.cachedCount / cacheInfo.totalCount);
        dialogMsg = getResources()
            .getString(R.string.quran_chapter_audio_part_cached, pct + '%', fileSize);
      }
      downloadDialog = new com.dalvitix.muslim.base.widget.ConfirmDialog2(this, R.string.common_download, dialogMsg);
      downloadDialog.setOnConfirmListener(downloadClickListener);
    }
    downloadDialog.show();
  }

  // 0: all cached, -1: all failed, otherwise some failed
  private void onAudioCacheResult(Integer result) {
    // The shaking icon stops for every result code, before the message is chosen and before the
    // code is logged to statistics as a string.
    stopDownloadAnimation();

    if (result == 0) {
      Toast.makeText(getApplicationContext(), R.string.quran_chapter_audio_cache_success,
          Toast.LENGTH_SHORT).show();
    } else {
      if (result == -1) {
        new com.dalvitix.muslim.base.widget.ConfirmDialog2(this, R.string.common_download,
            R.string.quran_chapter_audio_cache_fail).show();
      } else {
        new com.dalvitix.muslim.base.widget.ConfirmDialog2(this, R.string.common_download,
            R.string.quran_chapter_audio_cache_some_fail).show();
      }
    }

    StatisticsManager.getInstance().onEvent("QuranAudioDownloadResult", String.valueOf(result));
  }

  private void scrollToVerse() {
    // A negative verseId means no scroll is pending.
    if (verseId < 0) {
      return;
    }
    int pos = verseAdapter.indexOfVerse(verseId);
    if (pos >= 0) {
      layoutManager.scrollToPositionWithOffset(pos, 0);
    }
    // Cleared even when the verse was not found, so each request is tried once.
    verseId = -1;
  }

  /**
   * Dispatches clicks by view id; unknown ids are ignored.
   */
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.common_return_iv:
        finish();
        break;
      case R.id.chapter_title_ll:
        toggleVerseIndex();
        break;
      case R.id.quran_setting_iv:
        com.dralavo.arch.ComponentRegistry.get(ActivityTracker.class)
            .openQuranSetting(QuranVerseActivity.this);
        hideVerseIndex();
        break;
      case R.id.verse_index_ll:
        hideVerseIndex();
        break;
      case R.id.quran_download_iv:
        // While the chapter is downloading only a toast is shown. onResume restarts the animation on
        // the same condition.
        if (viewModel.isChapterDownloading(chapterId)) {
          Toast.makeText(getApplicationContext(), R.string.downloading, Toast.LENGTH_SHORT).show();
        } else {
          showDownloadDialog();
        }
        StatisticsManager.getInstance().onEvent("QuranAudioActionBarDownloadClick");
        break;
      case R.id.play_previous_iv:
        viewModel.playPrevious();
        StatisticsManager.getInstance().onEvent("BottomPlayPreviousClick");
        break;
      case R.id.play_or_stop_iv:
        if (viewModel.isPlaying()) {
          viewModel.pause();
          StatisticsManager.getInstance().onEvent("BottomPauseClick");
        } else {
          viewModel.play(chapterId);
          StatisticsManager.getInstance().onEvent("BottomPlayClick");
        }
        break;
      case R.id.play_next_iv:
        viewModel.playNext();
        StatisticsManager.getInstance().onEvent("BottomPlayNextClick");
        break;
      case R.id.play_progress_ll:
        // The tag is the (chapter, verse) pair stored by audioInfoObserver. Before any play info
        // arrives there is no Pair, and the click does nothing.
        Object tag = playProgressTv.getTag();
        if (tag instanceof Pair) {
          Pair<Integer, Integer> pos = (Pair<Integer, Integer>) tag;
          jumpToVerse(pos.first, pos.second);
          StatisticsManager.getInstance().onEvent("BottomPlayInfoClick");
        }
        break;
      default:
        break;
    }
  }

  private void toggleVerseIndex() {
    initVerseIndex();

    // Flips the index panel between shown and gone, and the flag icon is switched to match.
    int visibility = verseIndexLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
    verseIndexLayout.setVisibility(visibility);

    if (visibility == View.VISIBLE) {
      chapterTitleFlagIv.setImageResource(R.mipmap.verse_hide_icon);
      // The list is copied so that removing the first entry leaves the adapter's own list
      // untouched. That entry is dropped when its translation is empty, which keeps it out of the
      // index.
      List<QuranVerse> verses = new LinkedList<>(verseAdapter.getData());
      if (verses.size() > 0 && TextUtils.isEmpty(verses.get(0).translation)) {
        verses.remove(0);
      }
      verseIndexAdapter.setData(verses, true);
    } else {
      chapterTitleFlagIv.setImageResource(R.mipmap.verse_show_icon);
    }
  }

  private void hideVerseIndex() {
    // Returns early when the panel is already hidden; the null check covers calls made before
    // verseIndexLayout is assigned in onCreate.
    if (verseIndexLayout == null || verseIndexLayout.getVisibility() == View.GONE) {
      return;
    }
    verseIndexLayout.setVisibility(View.GONE);
    chapterTitleFlagIv.setImageResource(R.mipmap.verse_show_icon);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Restarts the shaking icon if this chapter's download is still running.
    if (viewModel.isChapterDownloading(chapterId)) {
      startDownloadAnimation();
    }
    // The floating play control stays suppressed while this screen is in front and is released in
    // onPause.
    PlayControlFloatWindow.getInstance().setSuppressed(true);
  }

  @Override
  protected void onPause() {
    if (layoutManager != null) {
      // findFirstVisibleItemPosition returns -1 when no rows are laid out; the bounds check skips
      // saving then, and also when the list is empty.
      firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
      if (firstVisiblePosition >= 0 && verseAdapter.getItemCount() > 0
          && firstVisiblePosition < verseAdapter.getItemCount()) {
        int verseID = verseAdapter.getVerse(firstVisiblePosition).id;
        viewModel.saveLastRead(chapterId, verseID);
      }
    }
    // The animation is stopped while the screen is hidden; onResume starts it again if
    // isChapterDownloading still returns true.
    stopDownloadAnimation();
    PlayControlFloatWindow.getInstance().setSuppressed(false);
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Stops event delivery before teardown, matching the register call in onCreate.
    EventBus.getDefault().unregister(this);
    if (audioProgressView != null) {
      audioProgressView.stopRotation();
    }
    // Ends progress polling that audioInfoObserver may have started.
    viewModel.stopProgressUpdates();
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The index adapter may lack the first verse, so the verse is read from that adapter instead
    // of being mapped to a list position.
    QuranVerse verse = verseIndexAdapter.getItem(position);
    jumpToVerse(verse.chapterId, verse.id);
    hideVerseIndex();

    StatisticsManager.getInstance().onEvent("QuranVerseIndexClick");
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTranslationChange(TranslationEvent event) {
    viewModel.loadChapter(chapterId);
    viewModel.refreshPlayState();
    viewModel.loadChapterTitle(chapterId);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTransliterationChange(SettingEvent event) {
    viewModel.loadChapter(chapterId);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onVerseTextSizeChange(TextSizeEvent event) {
    // Pushes the new size into LiveData so textSizeObserver hands it to the adapter.
    viewModel.textSizeLiveData.setValue(event.textSize);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAudioTextSyncChange(FlagEvent event) {
    viewModel.refreshPlayState();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPlayProgressChange(RangeEvent event) {
    // range holds the (chapter, verse) of the verse now playing.
    int chapID = event.range.first;
    int verseID = event.range.second;
    viewModel.refreshPlayState();

    // Playback in the displayed chapter is followed by scrolling and is remembered in
    // playingVerse.
    if (chapID == chapterId) {
      playingVerse = event.range;
      jumpToVerse(chapID, verseID);
    } else if (chapID == chapterId + 1) { // playback moved on to the next chapter
      // follow it only if the last verse of the previous chapter was playing
      if (playingVerse != null && playingVerse.second == ChapterVerseCounts.verseCounts[playingVerse.first - 1]) {
        // verseCounts is indexed by chapter minus one. If playingVerse was (3, v) with v equal to
        // verseCounts[2], an event (4, 1) loads chapter 4 through jumpToVerse; if an earlier verse
        // of chapter 3 was playing, the event is ignored.
        playingVerse = event.range;
        jumpToVerse(chapID, verseID);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPlayStateChange(PauseStateEvent event) {
    viewModel.refreshPlayState();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onChapterAudioDownloadProgressChangeEvent(ChapterPosition event) {
    // Progress for other chapters is ignored.
    if (event.chapterId != chapterId) {
      return;
    }
    Log.e("QuranVerseActivity", "AudioDownloadProgressChange chapterId:" + event.chapterId
        + " total:" + event.total + " success:" + event.downloadedCount + " fail:" + event.failedCount);
    // Nothing is reported until every file has finished: the downloaded and failed counts must add
    // up to total.
    if (event.total != (event.downloadedCount + event.failedCount)) {
      return;
    }
    // With total 10: 10 downloaded gives 0, 10 failed gives -1, and 7 downloaded with 3 failed
    // gives -2. A report of 6 downloaded and 2 failed would already have returned above.
    int resultCode = -2;
    if (event.downloadedCount == event.total) {
      resultCode = 0;
    } else if (event.failedCount == event.total) {
      resultCode = -1;
    }
    // Reaches onAudioCacheResult through cacheResultObserver.
    viewModel.downloadResultLiveData.setValue(resultCode);
  }

  private void jumpToVerse(int chapID, int verseId) {
    // (0, 0) is treated as chapter 1, verse 1.
    if (chapID == 0 && verseId == 0) {
      chapID = 1;
      verseId = 1;
    }
    // Within the displayed chapter it only scrolls; a verse that is not in the adapter leaves the
    // position as it is.
    if (chapterId == chapID) {
      int position = verseAdapter.indexOfVerse(verseId);
      if (position >= 0) {
        layoutManager.scrollToPositionWithOffset(position, 0);
      }
    } else {
      // For another chapter, chapterId and the pending verseId are switched first and then the
      // data reloads; verseListObserver scrolls once the new list is set.
      chapterId = chapID;
      this.verseId = verseId;
      viewModel.loadChapterTitle(chapterId);
      viewModel.loadChapter(chapterId);
      viewModel.refreshPlayState();
    }
  }

  private void startDownloadAnimation() {
    // Any running animator is cancelled first, so only one drives the icon.
    if (downloadAnimator != null) {
      downloadAnimator.cancel();
    }

    // Swings the icon between 10 and -10 degrees every 500 ms, repeating until
    // stopDownloadAnimation.
    downloadAnimator = ObjectAnimator.ofFloat(downloadIv, "rotation", 10f, -10f, 10f);
    downloadAnimator.setDuration(500);
    downloadAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    downloadAnimator.start();
  }

  private void stopDownloadAnimation() {
    if (downloadAnimator != null) {
      downloadAnimator.cancel();
      // Sets the icon back upright, because cancel leaves it at whatever angle it had reached.
      downloadIv.setRotation(0f);
      downloadAnimator = null;
    }
  }

  @Override
  protected boolean hasActionBar() {
    return false;
  }
}
