/*
 * Repeating frame tick: advances the span's drawable one frame, then reposts itself on that
 * drawable's handler after the new frame's duration; it stops once the span has no drawable.
 */
package com.yy.mobile.util.gif;

import com.yy.mobile.util.log.LogFacade;

class FrameRunnable implements Runnable {

    AnimatedImageSpan span;

    @Override
    public void run() {
        if (span.frameDrawable == null) {
            if (!LogFacade.isInfoEnabled()) {
                LogFacade.debug("AnimatedImageSpan", "mDrawable==null");
            }
            return;
        }
        span.frameDrawable.nextFrame();
        span.frameDrawable.getHandler().postDelayed(this,span.frameDrawable.getCurrentFrameDuration());
    }

}
