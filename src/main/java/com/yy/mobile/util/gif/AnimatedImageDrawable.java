/*
 * Animation drawable that picks its current frame by its own index instead of the base class's
 * playback: nextFrame advances that index cyclically and notifies a listener, while the base class
 * supplies the frames and their durations. stop clears pending work on the handler, and bounds
 * changes go to the frames in its own list.
 */
package com.yy.mobile.util.gif;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.yy.mobile.util.SafeDispatchHandler;

import java.util.ArrayList;

public class AnimatedImageDrawable extends AnimationDrawable {

    public SafeDispatchHandler getHandler() {
        return handler;
    }

    private ArrayList<Drawable> frames = new ArrayList<Drawable>();
    private SafeDispatchHandler handler;

    /**
     * Stops the animation by removing all pending frame callbacks and messages.
     */
    @Override
    public void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    public void nextFrame() {
        if (getNumberOfFrames() <= 0) {
            return;
        }

        // Wraps to 0 after the last frame; e.g. with 3 frames index 2 becomes 0. The guard above
        // avoids a modulo by zero when there are no frames.
        frameIndex = (frameIndex + 1) % getNumberOfFrames();
        if (listener != null) {
            listener.update();
        }
    }

    public int getCurrentFrameDuration() {
        return getDuration(frameIndex);
    }

    private FrameListener listener;

    private int frameIndex;

    /**
     * Returns the frame at the tracked index, which starts at 0 and changes only through
     * nextFrame.
     */
    public Drawable getDrawable() {
        return getFrame(frameIndex);
    }

    public interface FrameListener {
        void update();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {

        // Gives every frame in the local list the new bounds so each one draws at the drawable's
        // size.
        for (Drawable drawable : frames) {
            drawable.setBounds(bounds);
        }

    }

}
