/*
 * FrameLayout whose height is forced to the incoming width spec size multiplied by a
 * height-to-width ratio, with setRatio falling back to the default for out-of-range values.
 */
package com.duowan.baseui.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 高度按宽度乘以比例来确定的FrameLayout
 */
public class Ratio916FrameLayout extends FrameLayout {
	/**
	 * 高宽比
	 */
	private float ratio = 1.4666667f;

	public Ratio916FrameLayout(@NonNull Context context) {
		super(context);
	}

	public Ratio916FrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public Ratio916FrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 设置高宽比，下次测量时按现有宽度计算高度
	 * @param ratio 新比例
	 */
	public void setRatio(float ratio) {
		// 新比例需要在[0, 16/9)之间，否则给出默认值
		if(ratio < 0 || ratio >= 1.7777778f){
			// With the default ratio, a width of 300 gives a height of 440.
			this.ratio = 1.4666667f;
		} else {
			this.ratio = ratio;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mwidth = MeasureSpec.getSize(widthMeasureSpec);
        // The width is taken from the spec size whatever its mode, and the cast truncates: 1080 ×
        // 1.4666667 gives 1584. The height spec passed in is ignored.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec( (int)(mwidth * ratio), MeasureSpec.EXACTLY));
	}
}
