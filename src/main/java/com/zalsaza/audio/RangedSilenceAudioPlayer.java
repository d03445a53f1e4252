/*
 * A player that never produces audio: reads return 0 and it always reports finished. It still
 * reports buffering inside a start/end window while its volume is non-zero.
 */
package com.zalsaza.audio;

public class RangedSilenceAudioPlayer extends AudioPlayer
{
    private long startTime = 0;
    /**
     * The window end used until stop sets one.
     */
    private long endTime = 60 * 1000;
    /**
     * Set by the first stop call after setStartTime, so later stop calls cannot move the end of
     * the window.
     */
    private boolean endLocked;

    public RangedSilenceAudioPlayer(int channel)
    {
        super(channel);
    }

    public void setStartTime(long start)
    {
        this.startTime = start;
        endLocked = false;
    }

    @Override
    public void stop(long end)
    {
        if (! endLocked)
        {
            this.endTime = end;
            endLocked = true;
        }
    }
    @Override
    public int read(byte[] buf, int len, long pts)
    {
        return 0;
    }

    @Override
    public boolean isFinished(long pts)
    {
        return true;
    }

    @Override
    public void seek(long pts)
    {
    }

    @Override
    public void release()
    {

    }

    @Override
    public boolean isBuffering(long pts)
    {
        // Half-open window: true at pts == startTime, false at pts == endTime.
        return 0 != Float.compare(0,volume) && pts >= startTime && pts < endTime;
    }
}
