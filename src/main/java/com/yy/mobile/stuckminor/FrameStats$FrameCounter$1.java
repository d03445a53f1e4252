package com.yy.mobile.stuckminor;

import android.view.ViewTreeObserver;

/**
 * Adds one to counter.count on each pre-draw pass and returns true so the draw goes ahead.
 */
class FrameStats$FrameCounter$1 implements ViewTreeObserver.OnPreDrawListener {
    @Override
    public boolean onPreDraw() {
        ++counter.count;
        return true;
    }

    FrameStats.FrameCounter counter;
}
