/*
 * Acts as a nested-scrolling parent that turns a child's unconsumed downward scroll into a
 * pull-down offset, expressed as a fraction of its own height. The pulled distance builds up in
 * totalDy as a negative number, and setPullOffset either translates the layout or hands the
 * fraction to a listener. Upward scroll is taken back before the child sees it, until the offset
 * returns to zero. When the gesture stops, a partial pull snaps in 200 ms to 1 if at least 0.15 of
 * the height was pulled, and to 0 otherwise. A new pre-scroll cancels a running snap.
 */
package com.duowan.baseui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class PullDownConstraintLayout extends ConstraintLayout implements NestedScrollingParent {
	private PullDownListener listener = null;

	/**
	 * 向上滑动为正值；向下滑动为负值
	 */
	private int totalDy = 0;
	/**
	 * 累计已被消耗的纵向滚动距离
	 */
	private int totalDx = 0;

	private ValueAnimator animator = null;
	/**
	 * Holds the destination of the current animator, so a repeated request for the same target
	 * while it runs is ignored.
	 */
	private boolean targetOpen = true;

	private NestedScrollingParentHelper nestedScrollHelper;

	public PullDownConstraintLayout(Context context) {
		super(context);
		nestedScrollHelper = new NestedScrollingParentHelper(this);
	}

	public PullDownConstraintLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		nestedScrollHelper = new NestedScrollingParentHelper(this);
	}

	public PullDownConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		nestedScrollHelper = new NestedScrollingParentHelper(this);
	}

	public void setOnPullDownloadListener(PullDownListener listener){
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// View.setNestedScrollingEnabled exists from API 21; children must have it on to dispatch
		// nested scroll events to this parent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			for (int i = 0; i < getChildCount(); i++) {
				final View childView = getChildAt(i);
				childView.setNestedScrollingEnabled(true);
			}
		}
	}

	@Override
	public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
		// Only a purely vertical scroll is accepted; returning false keeps the rest of the
		// gesture's nested callbacks away from this layout.
		return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
	}

	@Override
	public void onNestedScrollAccepted(View child, View target, int axes) {
		nestedScrollHelper.onNestedScrollAccepted(child, target, axes);
	}

	@Override
	public int getNestedScrollAxes() {
		return nestedScrollHelper.getNestedScrollAxes();
	}

	@Override
	public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		// 已下拉时，先由自身消耗向上的滚动，直到回到原位
		if (totalDy < 0 && dy > 0) {
			// Example: totalDy -30 and dy 50 give totalDy 20, so consumed becomes 50 - 20 = 30,
			// totalDy resets to 0, and the remaining 20 px is left for the child.
			totalDy += dy;
			consumed[1] = dy;
			if (totalDy > 0) {
				consumed[1] -= totalDy;
				totalDy = 0;
			}
			float progress = -totalDy * 1.0f / getMeasuredHeight();
			setPullOffset(progress);
		}
	}

	@Override
	public void onNestedScroll(final View target, int dxConsumed,
							   int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		// dyUnconsumed is negative when the child is already at its top and the finger pulls down.
		// With height 1000, an unconsumed -150 makes totalDy -150 and the offset 0.15.
		totalDy += dyUnconsumed;
		totalDx += dyConsumed;

		if (totalDy <= 0 && dyUnconsumed != 0) {
			float progress = -totalDy * 1.0f / getMeasuredHeight();
			setPullOffset(progress);
		}
	}

	@Override
	public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
		// Flings are never consumed here, so the child flings normally.
		return false;
	}

	@Override
	public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
		return false;
	}

	@Override
	public void onStopNestedScroll(View target) {
		nestedScrollHelper.onStopNestedScroll(target);

		// With height 1000, totalDy -100 gives 0.1, below 0.15, so the layout animates back to 0;
		// totalDy -400 gives 0.4 and animates to 1. Pulls of a full height or more, and no pull at
		// all, skip the animation. totalDy is then zeroed, so the next gesture counts from zero.
		float progress = -totalDy * 1.0f / getMeasuredHeight();
		if (progress > 0 && progress < 1 && totalDy != 0) {
			boolean open = progress >= 0.15;
			animateToState(open, progress);
		}

		totalDy = 0;
	}

	private void animateToState(boolean open, float progress) {
		// A snap already running toward the same state is left alone rather than restarted.
		if (animator != null && targetOpen == open && animator.isRunning()) {
			return;
		}
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		if (open) {
			animator = ValueAnimator.ofFloat(progress, 1);
		} else {
			animator = ValueAnimator.ofFloat(progress, 0);
		}
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(200);
		// Each frame feeds the animated fraction through setPullOffset, the same path a drag uses.
		animator.addUpdateListener(PullDownConstraintLayout.this::applyAnimatedOffset);
		targetOpen = open;
		animator.start();
	}

	private void applyAnimatedOffset(ValueAnimator valueAnimator) {
		float value = (float) valueAnimator.getAnimatedValue();
		setPullOffset(value);
	}

	protected void setPullOffset(float offset) {
		if(listener == null){
			// Without a listener the layout moves itself: for example, 0.4 × 1000 px is 400 px
			// down. With a listener, only the fraction is reported.
			setTranslationY(getMeasuredHeight() * offset);
		} else {
			listener.onPulled(offset);
		}
	}

	public interface PullDownListener {
		/**
		 * 下拉进度变化
		 *
		 * @param offset 偏移量，相对自身高度的比例
		 */
        void onPulled(float offset);
	}
}
