/*
 * Base for timeline-driven players that carry an id and a volume. Subclasses implement reading,
 * stopping, seeking and release. The pause, buffering and buffer-flush hooks do nothing by
 * default.
 */
package com.zalsaza.audio;

public abstract class AudioPlayer {

    int mID;

    float volume = 1.0f;

    public AudioPlayer(int id) {
        mID = id;
    }

    public int getId() {
        return mID;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * size is the number of bytes to fill, and time is the current timeline position.
     */
    public abstract int read(byte[] buffer, int size, long time);

    public void flushBuffers() {
    }

    public abstract void stop(long time);

    public abstract boolean isFinished(long time);

    /**
     * 默认不处理，子类可按需重写
     */
    public void setPaused(boolean paused) {

    }

    public boolean isBuffering(long time) {
        return false;
    }

    public abstract void release();

    public abstract void seek(long time);
};
