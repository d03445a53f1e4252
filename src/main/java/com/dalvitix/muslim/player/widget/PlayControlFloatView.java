/*
 * Draws a floating play control in a system overlay window: a small spinning cover with a progress
 * ring. Tapping the cover expands it to show play/pause and close buttons, and it collapses again
 * after 3 seconds without touch. Dragging moves the window by rewriting the
 * WindowManager.LayoutParams given through setParams, so that call must come before any touch or
 * snap. Releasing after a drag, or any resize, animates the window to the nearest left or right
 * edge through EdgeSnapRunnable, and touches are swallowed while that runs. Button taps go to the
 * OnFloatClickListener.
 */
package com.dalvitix.muslim.player.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.thread.ResourceHelper;

public class PlayControlFloatView extends FrameLayout {

	public interface OnFloatClickListener {
		void onPlayPauseClick();

		void onCloseClick();
	}

	public PlayControlFloatView(Context context) {
		super(context);
		initViews();
	}

	private LinearLayout rootLayout;
	private AudioProgressView progressView;
	private View line1View;
	private ImageView playIcon;
	private View line2View;
	private ImageView closeView;
	/**
	 * True while EdgeSnapRunnable moves the window; onTouchEvent ignores all input until the
	 * runnable clears it.
	 */
	private boolean animating = false;
	/**
	 * Set by the owner; expand, collapse and the snap animation do nothing while it is false.
	 */
	private boolean showing = false;

	/**
	 * 点击按下时位于本悬浮球的x方向偏移
	 */
	private float touchDownX;
	/**
	 * 点击按下时位于本悬浮球的y方向偏移
	 */
	private float touchDownY;
	/**
	 * 点击按下时位于屏幕的x方向偏移
	 */
	private float touchDownRawX;
	/**
	 * 点击按下时位于屏幕的y方向偏移
	 */
	private float touchDownRawY;
	/**
	 * 当前(移动过程中为还在移动的点)位于屏幕的x方向偏移
	 */
	private float touchRawX;
	/**
	 * 当前(移动过程中为还在移动的点)位于屏幕的y方向偏移
	 */
	private float touchRawY;

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	private OnFloatClickListener clickListener;

	/**
	 * Builds the child layout in its collapsed form with the ring at 0 and adds it as this frame's
	 * only child.
	 */
	private void initViews() {
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		View root = LayoutInflater.from(getContext()).inflate(R.layout.float_window_layout, null);
		rootLayout = (LinearLayout) root;
		progressView = (AudioProgressView) root.findViewById(R.id.fw_progress_fl);
		line1View = root.findViewById(R.id.fw_line_1_view);
		playIcon = (ImageView) root.findViewById(R.id.fw_play_iv);
		line2View = root.findViewById(R.id.fw_line_2_view);
		closeView = (ImageView) root.findViewById(R.id.fw_close_iv);
		progressView.setProgress(0);
		applyCollapsedStyle();
		addView(root);
	}

	public void setParams(WindowManager.LayoutParams params) {
		layoutParams = params;
	}

	/**
	 * Turning showing off also cancels a pending auto-collapse.
	 */
	public void setIsShowing(boolean showing) {
		this.showing = showing;
		if (!this.showing) {
			removeCallbacks(hideRunnable);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (animating) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Offsets inside the view keep the grabbed point under the finger while dragging;
				// the raw values measure how far the finger travelled.
				touchDownX = event.getX();
				touchDownY = event.getY();
				touchDownRawX = event.getRawX();
				touchDownRawY = event.getRawY();
				touchRawX = event.getRawX();
				touchRawY = event.getRawY();
				// A touch cancels the pending auto-collapse, and the timer starts again on
				// release.
				removeCallbacks(hideRunnable);
				break;

			case MotionEvent.ACTION_MOVE:
				touchRawX = event.getRawX();
				touchRawY = event.getRawY();
				updatePosition();
				removeCallbacks(hideRunnable);
				break;

			case MotionEvent.ACTION_UP:
				int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				// A release that moved more than the touch slop on either axis counts as a drag
				// and ends with a snap. Otherwise it is a tap, matched against the child under the
				// touch-down point.
				if ((Math.abs(touchDownRawX - touchRawX) > touchSlop) || (Math.abs(touchDownRawY - touchRawY) > touchSlop)) {
					snapToEdge();
				} else {
					if (hitTest(progressView, touchDownX, touchDownY)) {
						toggleExpand();
					} else if (hitTest(playIcon, touchDownX, touchDownY)) {
						if (clickListener != null) {
							clickListener.onPlayPauseClick();
						}
					} else if (hitTest(closeView, touchDownX, touchDownY)) {
						if (clickListener != null) {
							clickListener.onCloseClick();
						}
					}
				}
				// Every release, drag or tap, restarts the 3 second collapse timer.
				scheduleHide();
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Uses the window's layout position, or the last raw touch point when no params were set.
	 */
	public Pair<Integer, Integer> getLastPositionInScreen() {
		if (layoutParams != null) {
			return new Pair<Integer, Integer>(layoutParams.x, layoutParams.y);
		} else {
			return new Pair<Integer, Integer>((int) touchRawX, (int) touchRawY);
		}
	}

	public void scheduleHide() {
		postDelayed(hideRunnable, 3000);
	}

	/*------------inner method-------------*/

	private void toggleExpand() {
		if (!showing) {
			return;
		}
		// The first divider's visibility serves as the expanded flag, since expand and collapse
		// switch all four extra views together.
		if (line1View.getVisibility() == View.VISIBLE) {
			collapse();
		} else {
			expand();
		}
	}

	private void collapse() {
		if (!showing) {
			return;
		}
		applyCollapsedStyle();
		// The snap waits 100 ms so that getWidth() in snapToEdge reads the resized layout and not
		// the old one.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				snapAfterCollapse();
			}
		}, 100);
	}

	private void snapAfterCollapse() {
		snapToEdge();
	}

	private void applyCollapsedStyle() {
		line1View.setVisibility(GONE);
		playIcon.setVisibility(GONE);
		line2View.setVisibility(GONE);
		closeView.setVisibility(GONE);
		int cover = ResourceHelper.dpToPx(5.0f);
		progressView.setCoverPadding(cover);
		progressView.setPadding(0);
		rootLayout.setBackgroundResource(R.drawable.play_float_window_bg_shrink);
		progressView.setRoundColor(0xFFECECEC);
	}

	private void expand() {
		if (!showing) {
			return;
		}
		line1View.setVisibility(VISIBLE);
		playIcon.setVisibility(VISIBLE);
		line2View.setVisibility(VISIBLE);
		closeView.setVisibility(VISIBLE);
		int padding = ResourceHelper.dpToPx(5.0f);
		int cover = ResourceHelper.dpToPx(4.0f);
		progressView.setCoverPadding(cover);
		progressView.setPadding(padding);
		rootLayout.setBackgroundResource(R.drawable.play_float_window_bg);
		progressView.setRoundColor(0xFFFFFFFF);
		// Same 100 ms wait as in collapse, here for the expanded width.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				snapAfterExpand();
			}
		}, 100);
	}

	private void snapAfterExpand() {
		snapToEdge();
	}

	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			onHideTimeout();
		}
	};

	/**
	 * Stops the endless cover rotation when the view leaves its window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		progressView.stopRotation();
		super.onDetachedFromWindow();
	}

	private void onHideTimeout() {
		collapse();
	}

	private RectF bounds = new RectF();

	/**
	 * Compares the point with the view's frame in its parent's coordinates, reusing one RectF
	 * across calls.
	 */
	private boolean hitTest(View v, float x, float y) {
		bounds.top = v.getTop();
		bounds.left = v.getLeft();
		bounds.bottom = v.getBottom();
		bounds.right = v.getRight();
		return bounds.contains(x, y);
	}

	/**
	 * Picks the side by the window's centre. A centre at or left of mid-screen moves the window's
	 * left edge to 15 dp; otherwise its right edge goes 15 dp from the screen width. Example:
	 * screen 1080 wide, view 150 wide, x 700 gives centre 775 > 540, so deltaX = 1080 - 700 - 150
	 * - 15 = 215.
	 */
	private void snapToEdge() {
		animating = true;

		Point size = new Point();
		windowManager.getDefaultDisplay().getSize(size);
		int screenW = size.x, screenH = size.y;
		int tmp;
		tmp = layoutParams.x + getWidth() / 2;
		int paddingH = ResourceHelper.dpToPx(15.0f);
		int deltaX;
		if (tmp <= getWidth() / 2 + paddingH) {
			deltaX = paddingH - layoutParams.x;
		} else if (tmp <= screenW / 2) {
			deltaX = paddingH - layoutParams.x;
		} else if (tmp >= screenW - getWidth() / 2 - paddingH) {
			deltaX = screenW - layoutParams.x - getWidth() - paddingH;
		} else {
			deltaX = screenW - layoutParams.x - getWidth() - paddingH;
		}
		int deltaY;
		// Vertically the window is only pulled back inside a 15 dp margin from the top and bottom;
		// anywhere in between it keeps its y.
		if (layoutParams.y < paddingH) {
			deltaY = paddingH - layoutParams.y;
		} else if (layoutParams.y + getHeight() + paddingH >= screenH) {
			deltaY = screenH - paddingH - layoutParams.y - getHeight();
		} else {
			deltaY = 0;
		}

		// duration follows the larger of the two moves
		int duration;
		// A full screen width takes 600 ms and a full height 900 ms, scaled by the share covered,
		// so the example's 215 / 1080 * 600 gives 119 ms. The sign of a leftward move is dropped
		// by Math.abs when the runnable is built. With both deltas 0, the duration is 0 and the
		// runnable finishes on its first run.
		if (Math.abs(deltaX) > Math.abs(deltaY)) {
			duration = (int) ((float) deltaX / screenW * 600f);
		} else {
			duration = (int) ((float) deltaY / screenH * 900f);
		}
		EdgeSnapRunnable runnable = new EdgeSnapRunnable(Math.abs(duration), deltaX, deltaY, System.currentTimeMillis());
		post(runnable);
	}

	/**
	 * Moves the window about every 16 ms from the start position taken at construction toward
	 * start + delta, eased by AccelerateDecelerateInterpolator. At half the duration the eased
	 * fraction is 0.5, so a 215 px move stands at 107 px. When time is up, the window lands
	 * exactly on the target and animating is cleared.
	 */
	private class EdgeSnapRunnable implements Runnable {
		private int duration;
		private int deltaX;
		private int deltaY;
		private long startTime;
		private Interpolator interpolator;
		private int startX;
		private int startY;

		public EdgeSnapRunnable(int duration, int deltaX, int deltaY, long startTime) {
			this.duration = duration;
			this.startTime = startTime;
			interpolator = new AccelerateDecelerateInterpolator();
			this.deltaX = deltaX;
			this.deltaY = deltaY;
			startX = layoutParams.x;
			startY = layoutParams.y;
		}

		@Override
		public void run() {
			long elapsedTimeTotal = System.currentTimeMillis() - startTime;
			if (elapsedTimeTotal >= duration) {
				if (layoutParams.x != (startX + deltaX) || layoutParams.y != (startY + deltaY)) {
					layoutParams.x = startX + deltaX;
					layoutParams.y = startY + deltaY;
					windowManager.updateViewLayout(PlayControlFloatView.this, layoutParams);
				}
				animating = false;
			} else {
				long elapsedTimeOne = System.currentTimeMillis() - startTime;
				float percentElapsedTime = elapsedTimeOne / (float) duration;
				float percentElapsedDistance = interpolator.getInterpolation(percentElapsedTime);
				int dX = (int) (deltaX * percentElapsedDistance);
				int dY = (int) (deltaY * percentElapsedDistance);
				layoutParams.x = startX + dX;
				layoutParams.y = startY + dY;
				// If the owner stopped showing the view mid-move, the loop ends here without
				// updating the window or posting another frame.
				if (!PlayControlFloatView.this.showing) {
					return;
				}
				windowManager.updateViewLayout(PlayControlFloatView.this, layoutParams);
				postDelayed(this, 16);
			}
		}
	}

	private void updatePosition() {
		// Subtracting the touch-down offset keeps the grabbed point under the finger: a view
		// grabbed 20 px from its left, with the finger at raw x 300, gets window x 280.
		layoutParams.x = (int) (touchRawX - touchDownX);
		layoutParams.y = (int) (touchRawY - touchDownY);
		windowManager.updateViewLayout(PlayControlFloatView.this, layoutParams);
	}

	public void setCover(int drawableRes) {
		progressView.setCover(drawableRes);
	}

	public void setProgress(int progress) {
		progressView.setProgress(progress);
	}

	public int getProgress() {
		return progressView.getProgress();
	}

	public void setOnClickListener(OnFloatClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Playing shows the pause icon and spins the cover; not playing shows the play icon and resets
	 * the cover angle to 0.
	 */
	public void setIsPlaying(boolean isPlaying) {
		if (isPlaying) {
			playIcon.setImageResource(R.mipmap.play_float_window_pause_icon);
			progressView.startRotation();
		} else {
			playIcon.setImageResource(R.mipmap.play_float_window_play_icon);
			progressView.stopRotation();
		}
	}
}
