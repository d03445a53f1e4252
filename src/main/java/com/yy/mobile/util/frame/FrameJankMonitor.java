package com.yy.mobile.util.frame;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Choreographer;

import com.yy.mobile.util.log.FastDateFormat;
import com.yy.mobile.util.log.LogFacade;

/** 帧数检测类, available in API 16+ */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FrameJankMonitor implements Choreographer.FrameCallback {
	public static boolean DEBUG = true;
	
	private static final FastDateFormat timeFormat = FastDateFormat.getInstance("kk:mm:ss.SSS");
	
	private long frameIntervalNs;
	private long lastFrameTimeNs;
	private static int skipThreshold;
	private long lastReportTime;

	protected void postNextFrame() {
		Choreographer.getInstance().postFrameCallback(this);
	}

	public void doFrame(long frameTimeNs) {
		// On the first callback lastFrameTimeNs is 0, so the interval spans the whole frameTimeNs.
		long interval = frameTimeNs - lastFrameTimeNs;
		lastFrameTimeNs = frameTimeNs;

		if (interval > frameIntervalNs) {
			// Integer division: a 50,000,000 ns gap with 16,666,667 ns frames gives 3.
			long j = interval / frameIntervalNs;
			if (j >= skipThreshold) {
				// lastReportTime holds the previous callback's wall-clock time, so the log shows
				// when the last on-time frame ran.
				String time = timeFormat.format(lastReportTime);
				LogFacade.warn("Smoothness", "Skipped %d frames! The application may be doing too much work on its main thread.LastTime is %s", j, time);
			} else {
				if (DEBUG) {
				}
			}
		}
		lastReportTime = System.currentTimeMillis();
		// Frame callbacks fire once, so it must re-post itself every frame to keep monitoring.
		postNextFrame();
	}
}
