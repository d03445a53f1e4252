/*
 * Plays verse audio as one continuous ExoPlayer playlist, starting from a chosen chapter and
 * verse. playVerse stops and rebuilds the player. loadPlaylist turns up to 20 verses into local
 * file paths or remote MP3 URLs, and startPlaylist wraps them in a ConcatenatingMediaSource whose
 * sources are tagged with their chapter and verse pair. During playback, mediaSourceListener
 * appends the next batch near the end of the list. playerListener reads the current source's tag
 * back into currentPosition, saves it to AppSettings and notifies the PlayerListener. The
 * constructor restores the saved position, so playNext and playPrevious work from it even before
 * anything has played.
 */
package com.dalvitix.muslim.player;

import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.dralavo.arch.ModuleManager;
import com.dalvitix.muslim.base.source.ChapterVerseCounts;
import com.dalvitix.muslim.util.AppSettings;
import com.dalvitix.muslim.util.MediaFileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.OkHttpClient;

class QuranAudioPlayer extends Binder implements PlayerControl {

  private PlayerListener listener;
  private ExtractorsFactory extractorFactory;
  private Context mContext;
  /**
   * Replaced by playVerse and onTracksChanged. Chapter 0 with verse 0 makes playNext and
   * playPrevious return false.
   */
  private VersePosition currentPosition;

  private final static String M_BASE_URL = "http://cdn.example/msl/201904/12/al_afasy_";

  private SimpleExoPlayer player;
  private ConcatenatingMediaSource playlist;
  /**
   * Last playing state reported to the listener, so onPlayerStateChanged only reports changes.
   */
  private boolean playing = false;

  public QuranAudioPlayer(Context context) {
    this.mContext = context;

    // Restores the pair that onTracksChanged saves, so a new instance starts from the last verse
    // that was playing.
    Pair<Integer, Integer> position = AppSettings.getLastPlayPosition();
    currentPosition = new VersePosition(position.first, position.second);
  }

  /**
   * 头部根据当前位置来设定播放
   *
   * @param chapterId
   * @param verseId
   */
  @Override
  public boolean playVerse(int chapterId, int verseId, boolean reload) {
    // if same chapterId verseId
    if (!reload && currentPosition.chapterId == chapterId && currentPosition.verseId == verseId && player != null && player.getPlaybackState() == 3) {
      // The same verse is already loaded and in state 3, so the current player resumes without
      // rebuilding the playlist.
      player.setPlayWhenReady(true);
      return true;
    }
    currentPosition = new VersePosition(chapterId, verseId);
    //still stop first
    stop();
    // initPlayer does nothing while a player exists, so releasing it first in stop makes
    // initPlayer build a fresh one.
    initPlayer();
    List<PlaylistItem> playlistItems = loadPlaylist(chapterId, verseId, true);
    // collectItems gave nothing for this start. currentPosition has already been replaced, and the
    // new player stays unprepared.
    if (playlistItems.isEmpty()) {
      return false;
    }
    //start playing
    startPlaylist(playlistItems);
    return true;
  }

  /**
   * Returns false only when no player exists, such as before the first playVerse or after stop.
   */
  @Override
  public boolean pause() {
    if (player != null) {
      player.setPlayWhenReady(false);
      return true;
    }
    return false;
  }

  /**
   * Nulls the player, so pause, isPlaying and getPosition treat the instance as idle until the
   * next playVerse. The playlist field is kept until startPlaylist replaces it.
   */
  public void stop() {
    if (player == null) {
      return;
    }
    // stop(true) resets the player and drops its prepared playlist. The listeners are then
    // detached so no callback reaches a released player.
    player.stop(true);
    player.removeListener(playerListener);
    player.removeAudioListener(audioListener);
    player.release();
    player = null;
  }

  @Override
  public boolean playNext() {
    VersePosition position = currentPosition;
    // Chapter 0 with verse 0 is the no-position marker, used both in currentPosition and in the
    // pairs that nextVerse and previousVerse return.
    if (position.chapterId == 0 && position.verseId == 0) {
      return false;
    }

    Pair<Integer, Integer> next = nextVerse(position.chapterId, position.verseId);
    if (next.first == 0 && next.second == 0) {
      return false;
    }
    // reload forces a full rebuild starting at the new verse rather than seeking inside the
    // current playlist.
    playVerse(next.first, next.second, true);
    return true;
  }

  @Override
  public boolean playPrevious() {
    VersePosition position = currentPosition;
    if (position.chapterId == 0 && position.verseId == 0) {
      return false;
    }
    Pair<Integer, Integer> previous = previousVerse(position.chapterId, position.verseId);
    if (previous.first == 0 && previous.second == 0) {
      return false;
    }
    playVerse(previous.first, previous.second, true);
    return true;
  }

  @Override
  public Pair<Integer, Integer> getCurrentVerse() {
    return new Pair<>(currentPosition.chapterId, currentPosition.verseId);
  }

  @Override
  public VersePosition getPosition() {
    if (player != null) {
      // Writes into the shared currentPosition object, so an earlier result changes too until
      // playVerse or onTracksChanged replaces the object.
      currentPosition.positionMs = player.getCurrentPosition();
      currentPosition.duration = player.getDuration();
    } else {
      currentPosition.positionMs = -1L;
      currentPosition.duration = -1L;
    }
    return currentPosition;
  }


  @Override
  public boolean isPlaying() {
    if (player == null) {
      return false;
    }
    int playerState = player.getPlaybackState();
    // states 4, 1 and 2 are ended, idle and buffering
    if (playerState != 4
        && playerState != 1
        && playerState != 2) {
      // Only the remaining state 3 reaches here. playWhenReady then separates playing from paused,
      // so a paused, ready player reports false.
      return player.getPlayWhenReady();
    } else {
      return false;
    }
  }

  private boolean isPlayerActive() {
    if (player == null) {
      return false;
    }
    // Buffering counts as active here, unlike in isPlaying, so onTracksChanged still records the
    // verse while the player buffers.
    return player.getPlaybackState() == 3 || player.getPlaybackState() == 2;
  }

  void setListener(PlayerListener listener) {
    this.listener = listener;
  }

  private DataSource.Factory httpDataSourceFactory;
  private DataSource.Factory defaultDataSourceFactory;
  /**
   * Registered on the playlist with mainHandler in startPlaylist. Apart from onReadingStarted, its
   * callbacks only log.
   */
  private MediaSourceEventListener mediaSourceListener = new MediaSourceEventListener() {
    @Override
    public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
      Log.e("QuranAudioPlayer", "MediaSource onMediaPeriodCreated  " + windowIndex + "  " + mediaPeriodId.windowSequenceNumber);
    }

    @Override
    public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
      Log.e("QuranAudioPlayer", "MediaSource onMediaPeriodReleased  " + windowIndex + "  " + mediaPeriodId.windowSequenceNumber);
    }

    @Override
    public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
      Log.e("QuranAudioPlayer", "MediaSource onLoadStarted  " + windowIndex + "  " + mediaPeriodId.windowSequenceNumber);
    }

    @Override
    public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
      Log.e("QuranAudioPlayer", "MediaSource onLoadCompleted  " + windowIndex + "  " + mediaPeriodId.windowSequenceNumber);
    }

    @Override
    public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
      Log.e("QuranAudioPlayer", "MediaSource onLoadCanceled  " + windowIndex + "  " + mediaPeriodId.windowSequenceNumber);
    }

    @Override
    public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
      Log.e("QuranAudioPlayer", "MediaSource onLoadError " + error + windowIndex + "  " + mediaPeriodId.windowSequenceNumber);
    }

    @Override
    public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
      // The tag is the chapter and verse pair set in buildMediaSources. Here it is only logged.
      Pair<Integer, Integer> data = (Pair<Integer, Integer>) playlist.getMediaSource(windowIndex).getTag();

      int size = playlist.getSize();
      // Matches only when reading starts on the fifth source from the end, e.g. window 15 of 20.
      // The next batch is then appended before the last source is reached.
      if (size - windowIndex == 5) {
        //check if add new playlist
        Pair<Integer, Integer> last = (Pair<Integer, Integer>) playlist.getMediaSource(size - 1).getTag();
        // A last tag of (114, 6) stops any further appending.
        if (last.first != 114 || last.second != 6) {
          // trim the already played sources from the head of a long playlist
          if (windowIndex > 200) {
            playlist.removeMediaSourceRange(0, windowIndex - 1);
          }


          // last was read before any trim, so the batch continues from the true end. includeStart
          // false skips that last verse, so no verse is queued twice. loadPlaylist may also start
          // page downloads for remote items.
          List<PlaylistItem> playlistItems = loadPlaylist(last.first, last.second, false);
          List<MediaSource> mediaSourceList = buildMediaSources(playlistItems);
          if (!mediaSourceList.isEmpty()) {
            playlist.addMediaSources(mediaSourceList);
          }
          Log.e("QuranAudioPlayer", "MediaSource onReadingStarted add more source " + mediaSourceList.size());
        }
      }

      Log.e("QuranAudioPlayer", "MediaSource onReadingStarted  " + windowIndex + "  "
          + mediaPeriodId.windowSequenceNumber + " " + playlist.getSize() + " " + data.first + " " + data.second);
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.MediaLoadData mediaLoadData) {
      Log.e("QuranAudioPlayer", "MediaSource onUpstreamDiscarded  " + windowIndex + "  " + mediaPeriodId.windowSequenceNumber);
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.MediaLoadData mediaLoadData) {
      Log.e("QuranAudioPlayer", "MediaSource onDownstreamFormatChanged  " + windowIndex + "  " + mediaPeriodId.windowSequenceNumber);
    }
  };

  /**
   * Attached in initPlayer and detached in stop.
   */
  private Player.EventListener playerListener = new Player.EventListener() {
    @Override
    public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, @Nullable Object manifest, int reason) {
      Log.e("QuranAudioPlayer", "EventListener onTimelineChanged");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
      try {
        // Skips callbacks that arrive with no player or playlist, or outside states 2 and 3.
        if (player != null && playlist != null && isPlayerActive()) {
          int windowIndex = player.getCurrentWindowIndex();
          if (windowIndex < 0) {
            return;
          }
          //same tag
          Pair<Integer, Integer> data = (Pair<Integer, Integer>) playlist.getMediaSource(windowIndex).getTag();
          // The current window's tag is the verse now playing. Saving it lets the constructor
          // restore it later.
          currentPosition = new VersePosition(data.first, data.second);
          AppSettings.setLastPlayPosition(data.first, data.second);
          if (listener != null) {
            listener.onVerseChanged(data);
          }
          Log.e("QuranAudioPlayer", "EventListener onTracksChanged position " + data.first + " " + data.second);
        }
      } catch (Exception e) {
        // Any exception, such as from reading the tag, is printed, and the position is left
        // unchanged.
        e.printStackTrace();
      }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
      Log.e("QuranAudioPlayer", "EventListener onLoadingChanged");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // isPlaying, not the callback arguments, decides the reported state. The listener hears only
      // when that state flips.
      boolean playing = isPlaying();
      if (QuranAudioPlayer.this.playing != playing) {
        QuranAudioPlayer.this.playing = playing;
        if (listener != null) {
          listener.onPlayingChanged(QuranAudioPlayer.this.playing);
        }
      }
      Log.e("QuranAudioPlayer", "EventListener onPlayerStateChanged " + playWhenReady + " " + playbackState);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
      Log.e("QuranAudioPlayer", "EventListener onRepeatModeChanged");
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
      Log.e("QuranAudioPlayer", "EventListener onShuffleModeEnabledChanged");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
      Log.e("QuranAudioPlayer", "EventListener onPlayerError " + error);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
      Log.e("QuranAudioPlayer", "EventListener onPositionDiscontinuity");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
      Log.e("QuranAudioPlayer", "EventListener onPlaybackParametersChanged");
    }

    @Override
    public void onSeekProcessed() {
      Log.e("QuranAudioPlayer", "EventListener onSeekProcessed");
    }
  };

  private com.google.android.exoplayer2.audio.AudioListener audioListener = new com.google.android.exoplayer2.audio.AudioListener() {
    @Override
    public void onAudioSessionId(int audioSessionId) {
      Log.e("QuranAudioPlayer", "AudioListener onAudioSessionId");
    }

    @Override
    public void onAudioAttributesChanged(com.google.android.exoplayer2.audio.AudioAttributes audioAttributes) {
      Log.e("QuranAudioPlayer", "AudioListener onAudioAttributesChanged");
    }

    @Override
    public void onVolumeChanged(float volume) {
      Log.e("QuranAudioPlayer", "AudioListener onVolumeChanged");
    }
  };

  private Handler mainHandler;

  /**
   * Builds a player only when none exists. The data source and extractor factories are recreated
   * with it and read later by buildMediaSources, so this must run before startPlaylist or
   * onReadingStarted builds sources.
   */
  private void initPlayer() {
    if (player != null) {
      return;
    }
    // Media source events are delivered on the main thread through this handler.
    mainHandler = new Handler(Looper.getMainLooper());
    String userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(mContext, "muslim");
    httpDataSourceFactory = new com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory(new OkHttpClient(), userAgent);
    defaultDataSourceFactory = new com.google.android.exoplayer2.upstream.FileDataSourceFactory();
    extractorFactory = new ExtractorFactory();

    com.google.android.exoplayer2.audio.AudioAttributes audioAttributes = new com.google.android.exoplayer2.audio.AudioAttributes.Builder()
        .setUsage(1)
        .setContentType(2).build();
    // RendererFactory supplies only an audio renderer and ExtractorFactory only an MP3 extractor,
    // so every source must be MP3 audio.
    player = ExoPlayerFactory.newSimpleInstance(mContext, new RendererFactory(mContext), new DefaultTrackSelector());
    // true asks ExoPlayer to handle audio focus for these attributes.
    player.setAudioAttributes(audioAttributes, true);

    player.addListener(playerListener);
    player.addAudioListener(audioListener);
  }


  /**
   * Needs initPlayer first for mainHandler and the factories. Each call replaces the playlist
   * field that both listeners read tags from.
   */
  private void startPlaylist(List<PlaylistItem> items) {
    playlist = new ConcatenatingMediaSource();
    List<MediaSource> mediaSourceList = buildMediaSources(items);
    playlist.addMediaSources(mediaSourceList);

    playlist.addEventListener(mainHandler, mediaSourceListener);
    player.setPlayWhenReady(true);
    //setup pre current media
    player.prepare(playlist);
  }

  // builds one media source per playlist item, tagged with its chapter and verse
  private List<MediaSource> buildMediaSources(List<PlaylistItem> items) {
    List<MediaSource> mediaSourceList = new ArrayList<>(items.size());
    for (PlaylistItem item : items) {
      Uri uri = Uri.parse(item.url);

      // Items resolved to remote URLs are fetched through OkHttp. Local cache paths are read as
      // files.
      DataSource.Factory dataSourceFactory = item.url.startsWith("http") ? httpDataSourceFactory : defaultDataSourceFactory;

      MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
          .setTag(item.range)
          .setExtractorsFactory(extractorFactory)
          .createMediaSource(uri);
      mediaSourceList.add(mediaSource);
    }
    return mediaSourceList;
  }

  /**
   * Rewrites each item's url in place. The six-digit code from collectItems, e.g. "002005", is
   * first looked up as the cached file "al_afasy_002005.mp3". A found path is used directly.
   * Otherwise the item gets the remote base URL plus the code and ".mp3", and its page index is
   * collected.
   */
  private List<PlaylistItem> loadPlaylist(final int fromChapter, final int fromVerse, boolean includeStart) {
    List<PlaylistItem> list = collectItems(fromChapter, fromVerse, includeStart);
    Set<Integer> pageIndexSet = new HashSet<>();
    for (PlaylistItem playlistItem : list) {
      //check cache file exist or not
      String file = String.format("al_afasy_%s.mp3", playlistItem.url);
      String filePath = MediaFileUtils.getAudioPath(mContext, file);
      if (TextUtils.isEmpty(filePath)) {
        playlistItem.url = String.format("%s%s.mp3", M_BASE_URL, playlistItem.url);
        pageIndexSet.add(pageIndex(playlistItem.range.first, playlistItem.range.second));
      } else {
        playlistItem.url = filePath;
      }
    }
    // ensure page info loaded
    for (Integer pageIndex : pageIndexSet) {
      ModuleManager.get(ChapterVerseCounts.class).startBatchDownload(pageIndex);
    }
    return list;
  }

  /**
   * Collects at most 20 consecutive verses. It starts at fromVerse in fromChapter and continues
   * from verse 0 of each later chapter, up to chapter 114. With includeStart false the start verse
   * itself is skipped, which onReadingStarted uses to continue after the last queued verse.
   */
  private List<PlaylistItem> collectItems(final int fromChapter,
                                          final int fromVerse, boolean includeStart) {
    if (fromChapter <= 0 || fromVerse < 0) {
      return Collections.emptyList();
    }
    if (fromChapter == 1 && fromVerse == 0) {
      return Collections.emptyList();
    }
    List<PlaylistItem> list = new ArrayList<>();
    int i = 0;
    for (int chapterId = fromChapter; chapterId <= 114; chapterId++) {
      int currentVerse = chapterId == fromChapter ? fromVerse : 0;
      // A start verse past its chapter's count gives an empty list, which playVerse reports as
      // false.
      if (currentVerse > ChapterVerseCounts.verseCounts[chapterId - 1]) {
        return Collections.emptyList();
      }
      for (int verseId = currentVerse; verseId <= ChapterVerseCounts.verseCounts[chapterId - 1]; verseId++) {
        if (includeStart || chapterId != fromChapter || verseId != fromVerse) {
          PlaylistItem item = new PlaylistItem();
          // Zero-padded to three digits each, e.g. chapter 2 verse 5 gives "002005".
          item.url = String.format(Locale.US, "%03d%03d", chapterId, verseId);
          item.range = new Pair<>(chapterId, verseId);
          list.add(item);

          i++;
          // i counts only added items, so a skipped start verse does not use up one of the 20.
          if (i >= 20) {
            return list;
          }
        }
      }
    }
    return list;
  }

  /**
   * onVerseChanged receives the new tag pair from onTracksChanged. onPlayingChanged receives the
   * result of isPlaying each time it flips in onPlayerStateChanged.
   */
  interface PlayerListener {
    void onVerseChanged(Pair<Integer, Integer> position);

    void onPlayingChanged(boolean playing);
  }

  /**
   * url first holds the verse code and is overwritten by loadPlaylist with a path or URL. range
   * becomes the media source tag.
   */
  private static class PlaylistItem {
    String url;
    Pair<Integer, Integer> range;
  }

  /**
   * Returns a single MediaCodec audio renderer with no audio processors, so the player has no
   * video, text or metadata output.
   */
  private static class RendererFactory implements RenderersFactory {

    private final Context mContext;

    public RendererFactory(Context context) {
      mContext = context;
    }

    @Override
    public Renderer[] createRenderers(Handler eventHandler,
                  com.google.android.exoplayer2.video.VideoRendererEventListener videoListener,
                  com.google.android.exoplayer2.audio.AudioRendererEventListener audioListener,
                  com.google.android.exoplayer2.text.TextOutput textListener,
                  com.google.android.exoplayer2.metadata.MetadataOutput metadataListener,
                  @Nullable com.google.android.exoplayer2.drm.DrmSessionManager<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> drmSessionManager) {
      // Build the list of renderers
      final AudioProcessor[] audioProcessors = new AudioProcessor[0];
      return new Renderer[]{
          new MediaCodecAudioRenderer(mContext,
              com.google.android.exoplayer2.mediacodec.MediaCodecSelector.DEFAULT,
              drmSessionManager,
              true,
              eventHandler,
              audioListener,
              com.google.android.exoplayer2.audio.AudioCapabilities.getCapabilities(mContext),
              audioProcessors)
      };
    }
  }


  private static class ExtractorFactory implements ExtractorsFactory {

    @Override
    public com.google.android.exoplayer2.extractor.Extractor[] createExtractors() {
      return new com.google.android.exoplayer2.extractor.Extractor[]{new com.google.android.exoplayer2.extractor.mp3.Mp3Extractor()};
    }
  }


  /**
   * Steps one verse forward within the chapter, or else to verse 0 of the next chapter. For
   * example, the last verse of chapter 2 gives (3, 0), and anything past chapter 114's last verse
   * gives (0, 0).
   */
  private Pair<Integer, Integer> nextVerse(int chapterId, int verseId) {
    for (int c = chapterId; c <= 114; c++) {
      int v = c == chapterId ? verseId + 1 : 0;
      if (v <= ChapterVerseCounts.verseCounts[c - 1]) {
        return new Pair<>(c, v);
      }
    }
    return new Pair<>(0, 0);
  }

  /**
   * Steps one verse back, or from verse 0 to the last verse of the previous chapter. For example,
   * (3, 0) gives (2, verseCounts[1]). Both (1, 1) and (1, 0) give (0, 0), so playPrevious stops
   * there.
   */
  private Pair<Integer, Integer> previousVerse(int chapterId, int verseId) {
    if (chapterId < 0 || verseId < 0) {
      return new Pair<>(0, 0);
    }
    if (chapterId == 1 && verseId == 1) {
      return new Pair<>(0, 0);
    }
    for (int c = chapterId; c > 0; c--) {
      int v = c == chapterId ? verseId - 1 : ChapterVerseCounts.verseCounts[c - 1];
      if (v >= 0) {
        return new Pair<>(c, v);
      }
    }
    return new Pair<>(0, 0);
  }

  /**
   * Numbers every verse position from 1, counting verse 0 of each chapter, and groups the numbers
   * ten to a page. Each earlier chapter adds its count plus one. For example, chapter 1 verse 9
   * gives sum 10 and page 0, while verse 10 gives sum 11 and page 1. A chapter id outside 1 to 114
   * sums all chapters.
   */
  private int pageIndex(int chapterId, int verseId) {
    int sum = 0;
    for (int i = 0; i < 114; i++) {
      int chapter = i + 1;
      if (chapterId == chapter) {
        sum += verseId + 1; //verse start with 0
        break;
      } else {
        sum += ChapterVerseCounts.verseCounts[i] + 1;
      }
    }
    // A negative verse can bring the sum to zero or less, e.g. chapter 1 verse -1, and that is
    // reported as -1.
    if (sum <= 0) {
      return -1;
    }
    return (sum - 1) / 10;
  }


}
