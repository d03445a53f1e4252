/*
 * Wraps a round progress ring around a cover image, and forwards progress, ring colour and padding
 * calls to the ring or the cover. The cover can spin without end through one animator that is
 * created only when first needed. startRotation builds or restarts it, pauseRotation freezes it,
 * and stopRotation cancels it, resets the angle and drops it.
 */
package com.dalvitix.muslim.player.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.widget.RoundProgressView;

public class AudioProgressView extends FrameLayout {

	private RoundProgressView progressView;
	private ImageView coverView;

	public AudioProgressView(Context context) {
		super(context);
		init(context);
	}

	public AudioProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AudioProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * All three constructors end here, so both child views are looked up right after inflation and
	 * every other method relies on them being set.
	 */
	private void init(Context context) {
		inflate(context, R.layout.audio_progress_layout, this);
		progressView = (RoundProgressView) findViewById(R.id.audio_progress_pv);
		coverView = (ImageView) findViewById(R.id.audio_cover_iv);
	}

	public void setCover(int drawableRes) {
		coverView.setImageResource(drawableRes);
	}

	public void setCoverPadding(int padding) {
		coverView.setPadding(padding, padding, padding, padding);
	}

	public void setPadding(int padding) {
		setPadding(padding, padding, padding, padding);
	}

	public void setProgress(int progress) {
		progressView.setProgress(progress);
	}

	public int getProgress() {
		return progressView.getProgress();
	}

	public void setRoundColor(int color) {
		progressView.setRoundColor(color);
	}

	private ObjectAnimator rotateAnimator;

	/**
	 * The cover turns once every 5000 ms, linearly and forever, which is 72 degrees per second. An
	 * existing animator is started again only when it is idle or paused, so repeated calls while
	 * it spins do not reset it.
	 */
	public void startRotation() {
		if (rotateAnimator != null) {
			if (!rotateAnimator.isRunning() || rotateAnimator.isPaused()) {
				rotateAnimator.start();
			}
		} else {
			rotateAnimator = ObjectAnimator.ofFloat(coverView, "rotation", 0, 360);
			rotateAnimator.setDuration(5000);
			rotateAnimator.setInterpolator(new LinearInterpolator());
			rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			rotateAnimator.start();
		}
	}

	public void pauseRotation() {
		if (rotateAnimator != null) {
			rotateAnimator.pause();
		}
	}

	/**
	 * Nulling the animator after resetting the angle to 0 makes the next startRotation build a
	 * fresh one.
	 */
	public void stopRotation() {
		if (rotateAnimator != null) {
			rotateAnimator.cancel();
			coverView.setRotation(0);
			rotateAnimator = null;
		}
	}
}
