/*
 * A player that can silence its output without stopping reads, and that reports buffering whenever
 * it is playing at a non-zero volume.
 */
package com.zalsaza.audio;

import java.util.Arrays;

public class MutingAudioPlayer extends FingerMagicAudioPlayer {

    public MutingAudioPlayer(int channel)
    {
        super(channel);
    }

    private boolean muted = false;

    @Override
    public int read(byte[] buf, int len, long pts)
    {
        int dataLen = super.read(buf, len, pts);
        // Reads at end of data or errors (dataLen <= 0) are passed through untouched.
        if (!muted || dataLen <= 0)
            return dataLen;

        // The whole buffer is zeroed, not only the dataLen bytes just read.
        Arrays.fill(buf, (byte)0);
        return dataLen;
    }

    @Override
    public boolean isBuffering(long pts)
    {
        if (playState == PLAY_STATE.PLAY_STATE_PLAYING && 0 != Float.compare(0,volume) )
        {
            return true;
        }

        return  false;
    }

    /**
     * Pausing is mapped to muting, so reads and positions keep advancing while the output is
     * silent.
     */
    @Override
    public void setPaused(boolean paused)
    {
        this.muted = paused;
    }

}
