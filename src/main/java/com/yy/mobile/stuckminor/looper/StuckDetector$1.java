/*
 * Runnable that calls reportStuck on the detector it holds.
 */
package com.yy.mobile.stuckminor.looper;

class StuckDetector$1 implements Runnable {
    @Override
    public void run() {
        detector.reportStuck();
    }

    StuckDetector detector;
}
