// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): a playlist of sources that may grow and shrink while it plays; its listeners hear of each period.
package com.google.android.exoplayer2.source;

import android.os.Handler;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConcatenatingMediaSource implements MediaSource {
    /** Read by SimpleExoPlayer while it plays, so changes show in what plays next. */
    public final List<MediaSource> sources = new CopyOnWriteArrayList<>();
    private final List<Pair<Handler, MediaSourceEventListener>> listeners = new ArrayList<>();

    public void addMediaSources(Collection<MediaSource> mediaSources) {
        // The list changes at once in this stub, unlike ExoPlayer, which hands such changes to the
        // playback thread and updates the timeline.
        sources.addAll(mediaSources);
    }

    public MediaSource getMediaSource(int index) {
        return sources.get(index);
    }

    public int getSize() {
        return sources.size();
    }

    /** Removes the sources from fromIndex (inclusive) to toIndex (exclusive). */
    public void removeMediaSourceRange(int fromIndex, int toIndex) {
        sources.subList(fromIndex, toIndex).clear();
    }

    public void addEventListener(Handler handler, MediaSourceEventListener listener) {
        listeners.add(new Pair<>(handler, listener));
    }

    @Override
    public Object getTag() {
        return null;
    }

    /** Posts an event to each listener on its handler, as ExoPlayer does. */
    public void dispatch(Event event) {
        for (Pair<Handler, MediaSourceEventListener> l : listeners) {
            l.first.post(() -> event.send(l.second));
        }
    }

    public interface Event {
        void send(MediaSourceEventListener listener);
    }
}
