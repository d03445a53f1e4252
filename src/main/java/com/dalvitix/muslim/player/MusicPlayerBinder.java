/*
 * Plays an ordered list of Music items through an ExoPlayer instance that is built lazily and torn
 * down on every new selection. playMusic stops any current player, builds a fresh one, and
 * prepares a concatenated source of up to 20 entries starting at the chosen item. When the player
 * starts reading the fifth-from-last source, the media source listener appends the next batch from
 * musicList. Track changes move currentMusic forward and go to PlaybackCallback along with
 * playing-state changes. musicList must be filled through setPlaylist before playMusic, since
 * every lookup and batch is drawn from it.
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

import com.duowan.basesdk.wup.MS.Music;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.dalvitix.muslim.util.MediaFileUtils;
import com.yy.commonutil.util.FileNameUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import okhttp3.OkHttpClient;

public class MusicPlayerBinder extends Binder implements MusicPlayer {

    private Context mContext;
    /**
     * Null until initPlayer runs and set back to null by stop; every public method checks it
     * before touching the player.
     */
    private SimpleExoPlayer player;
    /**
     * Created on the main looper in initPlayer and passed to addEventListener so
     * mediaSourceListener callbacks arrive on that thread.
     */
    private Handler handler;
    /**
     * Rebuilt on each playMusic; a window index in the player maps to a source here whose tag is
     * its Music item.
     */
    private ConcatenatingMediaSource playlistSource;
    /**
     * Set by playMusic, then moved forward by onTracksChanged as playback advances through the
     * concatenation; cleared by stop.
     */
    private Music currentMusic;
    /**
     * Its order defines next, previous and batch contents; when two items share an lId, lookups
     * match the first one.
     */
    private LinkedList<Music> musicList = new LinkedList<>();
    private PlaybackCallback listener;
    private DataSource.Factory httpSourceFactory;
    private DataSource.Factory fileSourceFactory;
    private ExtractorsFactory extractorsFactory;
    /**
     * Last playing state sent to the listener, so onPlayingChanged fires only when the value
     * flips.
     */
    private boolean playing = false;

    public MusicPlayerBinder(Context context) {
        mContext = context;
    }

    @Override
    public boolean playMusic(long musicId, boolean force) {
        // Fast path: the same item, not forced, with a player in READY state is only resumed,
        // keeping its position. In any other case the player is rebuilt.
        if (!force && currentMusic != null && currentMusic.lId == musicId) {
            if (player != null && player.getPlaybackState() == Player.STATE_READY) {
                player.setPlayWhenReady(true);
                return true;
            }
        }
        Music music = findMusic(musicId);
        if (music == null) {
            Log.e("MusicPlayer", "this music no in the list 1");
            return false;
        }
        // stop must come before the assignment below because it clears currentMusic, and it nulls
        // player so initPlayer really builds a new instance.
        stop();
        currentMusic = music;
        initPlayer();

        // true puts the selected item first, so window 0 is the requested music and later windows
        // follow musicList order.
        List<MediaSource> mediaSources = buildMediaSources(musicId, true);
        if (mediaSources.isEmpty()) {
            Log.e("MusicPlayer", "this music no in the list 2");
            return false;
        }
        playlistSource = new ConcatenatingMediaSource();
        playlistSource.addMediaSources(mediaSources);
        // The listener is attached to each new concatenation; without it no further batches would
        // be appended.
        playlistSource.addEventListener(handler, mediaSourceListener);

        // Setting playWhenReady before prepare makes playback start as soon as the first source is
        // ready.
        player.setPlayWhenReady(true);
        player.prepare(playlistSource);
        return true;
    }

    /**
     * Linear scan over musicList; returns null when the id is absent, which playMusic reports as
     * failure.
     */
    private Music findMusic(long musicId) {
        for (Music music : musicList) {
            if (music.lId == musicId) {
                return music;
            }
        }
        return null;
    }

    @Override
    public boolean pause() {
        // Keeps the player and its position, so a later playMusic with the same id and force false
        // can resume it.
        if (player != null) {
            player.setPlayWhenReady(false);
            return true;
        }
        return false;
    }

    @Override
    public void stop() {
        if (player != null) {
            // Resets the player and drops its listeners before release; playlistSource and handler
            // are left as they are until the next playMusic replaces them.
            player.stop(true);
            player.removeListener(playerEventListener);
            player.removeAudioListener(audioListener);
            player.release();
            player = null;
            currentMusic = null;
        }
    }

    @Override
    public boolean playNext() {
        if (currentMusic == null) {
            return false;
        }
        long musicId = currentMusic.lId;
        boolean findCurrent = false;
        long nextMusicId = -1;
        // Takes the item right after the first match of the current id. For list [A, B, C] with
        // current B the result is C; with current C the loop ends with -1 and nothing plays.
        for (Music music : musicList) {
            if (findCurrent) {
                nextMusicId = music.lId;
                break;
            }
            if (music.lId == musicId) {
                findCurrent = true;
            }
        }
        if (nextMusicId == -1) {
            return false;
        }
        // force is true, so even an item the player already holds is rebuilt from scratch.
        playMusic(nextMusicId, true);
        return true;
    }

    @Override
    public boolean playPrevious() {
        if (currentMusic == null) {
            return false;
        }
        long musicId = currentMusic.lId;
        Music pre = null;
        // pre trails one item behind the scan. For [A, B, C] with current B it stops on B with pre
        // = A; with current A it breaks at once and pre stays null. If the current id is not in
        // the list, pre ends as the last item.
        for (Music music : musicList) {
            if (music.lId == musicId) {
                break;
            }
            pre = music;
        }
        if (pre != null) {
            playMusic(pre.lId, true);
            return true;
        }
        return false;
    }

    @Override
    public Music getCurrentMusic() {
        return currentMusic;
    }

    /**
     * Compares only against the list ends; an empty list returns false for any id.
     */
    @Override
    public boolean isFirstTrack(long musicId) {
        return !musicList.isEmpty() && musicList.getFirst().lId == musicId;
    }

    @Override
    public boolean isLastTrack(long musicId) {
        return !musicList.isEmpty() && musicList.getLast().lId == musicId;
    }

    @Override
    public PlayProgress getProgress() {
        long position = -1, duration = -1;
        if (player != null) {
            position = player.getCurrentPosition();
            duration = player.getDuration();
        }
        long musicId = currentMusic != null ? currentMusic.lId : -1;
        return new PlayProgress(musicId, position, duration);
    }

    @Override
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        // After excluding these three states only READY remains, so playing means READY with
        // playWhenReady set.
        if (player.getPlaybackState() == Player.STATE_ENDED ||
                player.getPlaybackState() == Player.STATE_IDLE ||
                player.getPlaybackState() == Player.STATE_BUFFERING) {
            return false;
        }
        return player.getPlayWhenReady();
    }

    /**
     * Unlike isPlaying, BUFFERING counts here, so onTracksChanged can sync the current item while
     * data is still loading.
     */
    private boolean isReady() {
        if (player == null) {
            return false;
        }
        return player.getPlaybackState() == Player.STATE_READY ||
                player.getPlaybackState() == Player.STATE_BUFFERING;
    }

    @Override
    public boolean isPause() {
        if (player == null) {
            return false;
        }
        // Paused means READY with playWhenReady cleared; a buffering or idle player reports false.
        if (player.getPlaybackState() == Player.STATE_READY) {
            return !player.getPlayWhenReady();
        }
        return false;
    }

    @Override
    public void setPlaylist(List<Music> list, boolean replace) {
        // Without replace the items are appended. The playlist source being played is not touched;
        // appended items reach the player only through the batch append in onReadingStarted.
        if (replace) {
            musicList.clear();
        }
        musicList.addAll(list);
    }

    void setListener(PlaybackCallback listener) {
        this.listener = listener;
    }

    private void initPlayer() {
        // No-op while a player exists, so factories and handler are created only after stop has
        // released the previous instance.
        if (player != null) {
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        String userAgent = Util.getUserAgent(mContext, "muslim");
        httpSourceFactory = new OkHttpDataSourceFactory(new OkHttpClient(), userAgent);
        fileSourceFactory = new FileDataSourceFactory();
        // Only MP3 extraction is available, so every source, local or remote, must hold MP3 data.
        extractorsFactory = new Mp3ExtractorsFactory();

        AudioAttributes defaultAttrs = new AudioAttributes.Builder()
                .setUsage(1)
                .setContentType(2)
                .build();

        // The custom renderers factory supplies a single audio renderer, so the player never
        // renders video, text or metadata.
        player = ExoPlayerFactory.newSimpleInstance(mContext,
                new AudioRenderersFactory(mContext), new DefaultTrackSelector());
        // The second argument lets ExoPlayer manage audio focus for these attributes.
        player.setAudioAttributes(defaultAttrs, true);
        player.addListener(playerEventListener);
        player.addAudioListener(audioListener);
    }

    /**
     * Collects up to MAX_COUNT items from musicList starting at startMusicId. With 30 items and
     * the start at index 5, true yields indices 5 to 24 and false yields 6 to 25. An id not in the
     * list yields an empty list.
     */
    private List<MediaSource> buildMediaSources(long startMusicId, boolean cotainStart) {
        boolean startFind = false;
        int MAX_COUNT = 20;
        int count = 0;
        LinkedList<Music> list = new LinkedList<>();
        for (Music music : musicList) {
            if (startFind) {
                list.add(music);
                count++;
            } else {
                if (startMusicId == music.lId) {
                    if (cotainStart) {
                        list.add(music);
                        count++;
                    }
                    startFind = true;
                }
            }
            // Checked after each item, so the batch stops as soon as it holds exactly MAX_COUNT
            // entries.
            if (count >= MAX_COUNT) {
                break;
            }
        }
        if (list.isEmpty()) {
            return Collections.emptyList();
        }
        List<MediaSource> mediaSources = new ArrayList<>(list.size());
        for (Music music : list) {
            // The local file name is derived from the music URL plus an .mp3 suffix, so a
            // downloaded copy is found only when it was saved under that name.
            String name = String.format("%s.mp3", FileNameUtils.fromUrl(music.sMusicUrl));
            String localPath = MediaFileUtils.getAudioPath(mContext, name);
            Uri uri;
            DataSource.Factory factory;
            // Play the local copy when there is one, otherwise stream the url
            if (TextUtils.isEmpty(localPath)) {
                uri = Uri.parse(music.sMusicUrl);
                factory = httpSourceFactory;
            } else {
                uri = Uri.parse(localPath);
                factory = fileSourceFactory;
            }
            // The Music tag lets both listeners map a window index back to its item.
            mediaSources.add(new ExtractorMediaSource
                    .Factory(factory)
                    .setTag(music)
                    .setExtractorsFactory(extractorsFactory)
                    .createMediaSource(uri));
        }
        return mediaSources;
    }

    /**
     * Most callbacks only log; onReadingStarted also extends the playlist.
     */
    private MediaSourceEventListener mediaSourceListener = new MediaSourceEventListener() {
        @Override
        public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
            Log.e("MusicPlayer", "MediaSource onMediaPeriodCreated  " + windowIndex + "  " + mediaPeriodId.windowSequenceNumber);
        }

        @Override
        public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
            Log.e("MusicPlayer", "MediaSource onMediaPeriodReleased  " + windowIndex + "  " + mediaPeriodId.windowSequenceNumber);
        }

        @Override
        public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                MediaSourceEventListener.LoadEventInfo loadEventInfo,
                MediaSourceEventListener.MediaLoadData mediaLoadData) {
            Log.e("MusicPlayer", "MediaSource onLoadStarted  " + windowIndex + "  " + mediaPeriodId.windowSequenceNumber);
        }

        @Override
        public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                MediaSourceEventListener.LoadEventInfo loadEventInfo,
                MediaSourceEventListener.MediaLoadData mediaLoadData) {
            Log.e("MusicPlayer", "MediaSource onLoadCompleted  " + windowIndex + "  " + mediaPeriodId.windowSequenceNumber);
        }

        @Override
        public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                MediaSourceEventListener.LoadEventInfo loadEventInfo,
                MediaSourceEventListener.MediaLoadData mediaLoadData) {
            Log.e("MusicPlayer", "MediaSource onLoadCanceled  " + windowIndex + "  " + mediaPeriodId.windowSequenceNumber);
        }

        @Override
        public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                MediaSourceEventListener.LoadEventInfo loadEventInfo,
                MediaSourceEventListener.MediaLoadData mediaLoadData, IOException
                error, boolean wasCanceled) {
            Log.e("MusicPlayer", "MediaSource onLoadError " + error + windowIndex + "  " + mediaPeriodId.windowSequenceNumber);
        }

        @Override
        public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
            // The tag is read back as Music, relying on buildMediaSources having set it on every
            // source.
            long musicId = ((Music) playlistSource.getMediaSource(windowIndex).getTag()).lId;
            int size = playlistSource.getSize();
            // count includes the window being read. With size 20 and windowIndex 15, count is 5
            // and the next batch is added, giving about four tracks of lead time.
            int count = size - windowIndex;
            // Five sources left: append the next batch, dropping played ones once past 200
            if (count == 5) {
                long lastMusicId = ((Music) playlistSource.getMediaSource(size - 1).getTag()).lId;
                // Extends only when the item last in the concatenation is not the end of
                // musicList, meaning more items remain to add.
                if (!musicList.isEmpty() &&
                        musicList.getLast().lId != lastMusicId) {
                    if (windowIndex > 200) {
                        // Removes windows 0 through windowIndex - 1, keeping the current one. It
                        // runs only past 200 windows, so long sessions do not keep every played
                        // source.
                        playlistSource.removeMediaSourceRange(0, windowIndex);
                    }
                    // false skips lastMusicId, which is already the final source, so the batch
                    // starts with the item after it.
                    List<MediaSource> mediaSources = buildMediaSources(lastMusicId, false);
                    if (!mediaSources.isEmpty()) {
                        playlistSource.addMediaSources(mediaSources);
                    }
                    Log.e("MusicPlayer",  "MediaSource onReadingStarted add more source " + mediaSources.size() );
                }
            }
            Log.e("MusicPlayer", "MediaSource onReadingStarted  " + windowIndex + "  " + mediaPeriodId.windowSequenceNumber
                    + " " + playlistSource.getSize() + " " + musicId);
        }

        @Override
        public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                MediaSourceEventListener.MediaLoadData mediaLoadData) {
            Log.e("MusicPlayer", "MediaSource onUpstreamDiscarded  " + windowIndex + "  " + mediaPeriodId.windowSequenceNumber);
        }

        @Override
        public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                MediaSourceEventListener.MediaLoadData mediaLoadData) {
            Log.e("MusicPlayer", "MediaSource onDownstreamFormatChanged  " + windowIndex + "  " + mediaPeriodId.windowSequenceNumber);
        }

    };

    private Player.EventListener playerEventListener = new Player.EventListener() {

        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            Log.e("MusicPlayer", "EventListener onTimelineChanged");
        }

        // Treated as the signal that playback moved to another window; currentMusic is synced from
        // that window's tag and the listener is told.
        @Override
        public void onTracksChanged(TrackGroupArray array, TrackSelectionArray selections) {
            Log.e("MusicPlayer", "EventListener onTracksChanged");
            // Any exception is printed and swallowed, so a bad tag or index does not propagate out
            // of the player callback.
            try {
                if (player == null || playlistSource == null) {
                    return;
                }
                if (!isReady()) {
                    return;
                }
                int index = player.getCurrentWindowIndex();
                if (index < 0) {
                    return;
                }
                Music music = (Music) playlistSource.getMediaSource(index).getTag();
                currentMusic = music;
                if (listener != null) {
                    listener.onMusicChanged(music.lId);
                }
                Log.e("MusicPlayer", "EventListener onTracksChanged musicId " + music.lId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.e("MusicPlayer", "EventListener onLoadingChanged");
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Recomputes the state through isPlaying instead of using the arguments, so buffering
            // and ended both count as not playing.
            boolean isPlaying = isPlaying();
            if (playing != isPlaying) {
                playing = isPlaying;
                if (listener != null) {
                    listener.onPlayingChanged(playing);
                }
                Log.e("MusicPlayer", "EventListener onPlayerStateChanged1 " + playing);
            }
            Log.e("MusicPlayer", "EventListener onPlayerStateChanged2 " + (playWhenReady) + " " + playbackState);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Log.e("MusicPlayer", "EventListener onRepeatModeChanged");
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Log.e("MusicPlayer", "EventListener onShuffleModeEnabledChanged");
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.e("MusicPlayer", "EventListener onPlayerError " + error);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Log.e("MusicPlayer", "EventListener onPositionDiscontinuity");
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Log.e("MusicPlayer", "EventListener onPlaybackParametersChanged");
        }

        @Override
        public void onSeekProcessed() {
            Log.e("MusicPlayer", "EventListener onSeekProcessed");
        }
    };

    /**
     * Registered in initPlayer and removed in stop; its callbacks only log.
     */
    private AudioListener audioListener = new AudioListener() {

        @Override
        public void onAudioSessionId(int audioSessionId) {
            Log.e("MusicPlayer", "AudioListener onAudioSessionId");
        }

        @Override
        public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
            Log.e("MusicPlayer", "AudioListener onAudioAttributesChanged");
        }

        @Override
        public void onVolumeChanged(float volume) {
            Log.e("MusicPlayer", "AudioListener onVolumeChanged");
        }
    };

    /**
     * Builds one MediaCodecAudioRenderer and ignores the video, text and metadata outputs. It has
     * no audio processors, so the decoded audio passes through unchanged.
     */
    private static class AudioRenderersFactory implements RenderersFactory {

        private final Context mContext;

        public AudioRenderersFactory(Context context) {
            mContext = context;
        }

        @Override
        public Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoListener
                , AudioRendererEventListener audioListener, TextOutput textOutput, MetadataOutput
                metadataOutput, @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
            AudioProcessor[] audioProcessors = {};
            MediaCodecAudioRenderer processorDelegate = new MediaCodecAudioRenderer(mContext,
                    MediaCodecSelector.DEFAULT, drmSessionManager, true,
                    eventHandler, audioListener, AudioCapabilities.getCapabilities(mContext), audioProcessors);
            return new Renderer[]{processorDelegate};
        }
    }

    /**
     * Returns only an MP3 extractor, so other container formats cannot be read by these sources.
     */
    private static class Mp3ExtractorsFactory implements ExtractorsFactory {

        @Override
        public Extractor[] createExtractors() {
            return new Extractor[]{new com.google.android.exoplayer2.extractor.mp3.Mp3Extractor()};
        }
    }

    /**
     * onMusicChanged comes from onTracksChanged with the new item's lId; onPlayingChanged comes
     * from onPlayerStateChanged only when the playing flag flips.
     */
    interface PlaybackCallback {

        void onMusicChanged(long musicId);

        void onPlayingChanged(boolean playing);
    }
}
