// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API):
// the player. It plays the windows of the prepared source in turn through android.media.MediaPlayer,
// preparing the next window while one plays, and tells its listeners of states, tracks and periods
// the way ExoPlayer does.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    /** C.TIME_UNSET: no duration known yet. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<AudioListener> audioListeners = new CopyOnWriteArrayList<>();
    private android.media.AudioAttributes audioAttributes;
    private ConcatenatingMediaSource playlist;
    private List<MediaSource> windows = Collections.emptyList();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long periods;

    private Period current;
    private Period next;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    /** One window being read: its source, period id and platform player. */
    private final class Period implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener {
        final MediaSource source;
        final MediaSource.MediaPeriodId id = new MediaSource.MediaPeriodId(periods++);
        final MediaPlayer player = new MediaPlayer();
        boolean prepared;
        Exception error;

        Period(MediaSource source) {
            this.source = source;
            int window = windows.indexOf(source);
            dispatch(l -> l.onMediaPeriodCreated(window, id));
            dispatch(l -> l.onReadingStarted(window, id));
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            try {
                if (audioAttributes != null) {
                    player.setAudioAttributes(audioAttributes);
                }
                ((ExtractorMediaSource) source).setDataSource(context, player);
                player.prepareAsync();
            } catch (IOException | RuntimeException e) {
                error = e;
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            if (this == current) {
                ready();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (this == current) {
                advance();
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            error = new IOException("MediaPlayer error " + what + "/" + extra + " on " + source.getTag());
            if (this == current) {
                fail(error);
            }
            return true;
        }

        void release() {
            int window = windows.indexOf(source);
            dispatch(l -> l.onMediaPeriodReleased(window, id));
            player.release();
        }
    }

    /**
     * handleAudioFocus is ignored, while ExoPlayer requests and follows audio focus when it is
     * true. The attributes also reach only periods created after this call, because Period applies
     * them in its constructor, whereas ExoPlayer passes them to the playing audio renderer at
     * once.
     */
    public void setAudioAttributes(AudioAttributes attributes, boolean handleAudioFocus) {
        audioAttributes = new android.media.AudioAttributes.Builder()
                .setUsage(attributes.usage).setContentType(attributes.contentType).build();
        for (AudioListener l : audioListeners) {
            l.onAudioAttributesChanged(attributes);
        }
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addAudioListener(AudioListener listener) {
        audioListeners.add(listener);
    }

    public void removeAudioListener(AudioListener listener) {
        audioListeners.remove(listener);
    }

    /**
     * Unlike ExoPlayer, prepare never calls onTimelineChanged, so listeners waiting for a timeline
     * hear nothing.
     */
    public void prepare(MediaSource source) {
        releasePeriods();
        playlist = source instanceof ConcatenatingMediaSource ? (ConcatenatingMediaSource) source : null;
        windows = playlist != null ? playlist.sources : Collections.singletonList(source);
        open(windows.isEmpty() ? null : windows.get(0));
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (current != null && current.prepared) {
            if (playWhenReady) {
                current.player.start();
            } else {
                current.player.pause();
            }
        }
        for (Player.EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public int getCurrentWindowIndex() {
        return current == null ? 0 : Math.max(0, windows.indexOf(current.source));
    }

    public long getCurrentPosition() {
        return current != null && current.prepared ? current.player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return current != null && current.prepared ? current.player.getDuration() : TIME_UNSET;
    }

    /**
     * After stop(false), current is null, so getCurrentWindowIndex gives 0, while ExoPlayer keeps
     * reporting the window it was on.
     */
    public void stop(boolean reset) {
        releasePeriods();
        if (reset) {
            playlist = null;
            windows = Collections.emptyList();
        }
        setState(STATE_IDLE);
    }

    public void release() {
        releasePeriods();
        listeners.clear();
        audioListeners.clear();
        state = STATE_IDLE;
    }

    /** Makes source the playing window, taking the period prepared ahead for it if there is one. */
    private void open(MediaSource source) {
        if (source == null) {
            setState(STATE_ENDED);
            return;
        }
        if (next != null && next.source == source) {
            current = next;
        } else {
            if (next != null) {
                next.release();
            }
            current = new Period(source);
        }
        next = null;
        if (current.error != null) {
            fail(current.error);
        } else if (current.prepared) {
            ready();
        } else {
            setState(STATE_BUFFERING);
        }
    }

    private void ready() {
        for (Player.EventListener l : listeners) {
            // Always empty arrays, while ExoPlayer passes the groups and selections of the
            // prepared media.
            l.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
        }
        setState(STATE_READY);
        if (playWhenReady) {
            current.player.start();
        }
        int following = windows.indexOf(current.source) + 1;
        if (following > 0 && following < windows.size()) {
            next = new Period(windows.get(following));
        }
    }

    private void advance() {
        int following = windows.indexOf(current.source) + 1;
        current.release();
        current = null;
        for (Player.EventListener l : listeners) {
            l.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
        }
        open(following > 0 && following < windows.size() ? windows.get(following) : null);
    }

    /** A source that cannot be played stops the player, as in ExoPlayer. */
    private void fail(Exception e) {
        releasePeriods();
        setState(STATE_IDLE);
        for (Player.EventListener l : listeners) {
            l.onPlayerError(new ExoPlaybackException(e));
        }
    }

    private void releasePeriods() {
        if (current != null) {
            current.release();
            current = null;
        }
        if (next != null) {
            next.release();
            next = null;
        }
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            for (Player.EventListener l : listeners) {
                l.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }

    /**
     * Period events reach listeners only when a ConcatenatingMediaSource was prepared. ExoPlayer
     * reports them for a lone ExtractorMediaSource as well.
     */
    private void dispatch(ConcatenatingMediaSource.Event event) {
        if (playlist != null) {
            playlist.dispatch(event);
        }
    }
}
