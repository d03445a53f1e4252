/*
 * Draws a circular progress ring: a full background circle plus a foreground arc that starts at
 * the top and sweeps clockwise by the progress fraction of 360 degrees. The constructor styles
 * both paints, reads colors, stroke width and range from XML attributes, and applies them through
 * the same setters used at runtime. Because setMax checks against the current min and setProgress
 * clamps to the current min and max, those setters have to run in that order. onSizeChanged
 * computes the center, radius and arc bounds that onDraw reuses, and the setters schedule a
 * redraw.
 */
package com.duowan.baseui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.baseui.R;
import com.yy.mobile.util.log.LogFacade;

public class PublishCircleProgressBar extends View {
	private int min = 0;
	private int max = 100;
	private int progress = 0;
	private float strokeWidth = 6.0f;
	private int foregroundColor = 0xFF_FF_FF_FF;
	private int backgroundColor = 0xFF_88_88_88;

	public PublishCircleProgressBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		// The paints are declared further down, but field initializers run right after super(), so
		// both paints already exist here.
		backgroundPaint.setStyle(Paint.Style.STROKE);
		foregroundPaint.setStyle(Paint.Style.STROKE);
		foregroundPaint.setStrokeJoin(Paint.Join.ROUND);
		foregroundPaint.setStrokeCap(Paint.Cap.ROUND);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PublishCircleProgressBar);
		setColors(
				array.getColor(R.styleable.PublishCircleProgressBar_pcpb_fgColor, foregroundColor),
				array.getColor(R.styleable.PublishCircleProgressBar_pcpb_bgColor, backgroundColor));
		// The default stroke is 3 dp converted with the system display density; for example,
		// density 2.0 gives 6 px.
		setStrokeWidth(array.getDimension(R.styleable.PublishCircleProgressBar_pcpb_strokeWidth, Resources.getSystem().getDisplayMetrics().density * 3));
		int minV = array.getInt(R.styleable.PublishCircleProgressBar_pcpb_minProgress, 0);
		int maxV = array.getInt(R.styleable.PublishCircleProgressBar_pcpb_maxProgress, 100);
		int progerssV = array.getInt(R.styleable.PublishCircleProgressBar_pcpb_progress, 0);
		// Order matters: min first, so setMax compares against it, then progress, so it is clamped
		// into the final range. For example, XML min 0, max 100 and progress 150 store 100.
		setMin(minV);
		setMax(maxV);
		setProgress(progerssV);
	}

	public void setMin(int min) {
		LogFacade.debug("CircleProgressBar", "setMin():" + min);
		// Negative values are ignored and keep the previous minimum.
		if (min < 0) {
			return;
		}
		this.min = min;
		postInvalidate();
	}

	public void setMax(int max) {
		LogFacade.debug("CircleProgressBar", "setMax():" + max);
		// A maximum not above the current minimum is ignored; with min 10, setMax(10) keeps the
		// old max.
		if (max <= this.min) {
			return;
		}
		this.max = max;
		postInvalidate();
	}

	public void setProgress(int progress) {
		LogFacade.debug("CircleProgressBar", "setProgress():" + progress);
		// The stored progress is clamped into min..max; with min 0 and max 100, setProgress(-5)
		// stores 0 and setProgress(120) stores 100.
		if (progress < this.min) {
			this.progress = this.min;
		} else if (progress > this.max) {
			this.progress = this.max;
		} else {
			this.progress = progress;
		}
		postInvalidate();
	}

	public int getProgress() {
		return this.progress;
	}

	public void setStrokeWidth(float widthPx) {
		LogFacade.debug("CircleProgressBar", "setStrokeWidth():" + widthPx);
		// Radius and arc bounds are only recomputed in onSizeChanged, so a new width changes the
		// line thickness but not the ring's radius until the next size change.
		this.strokeWidth = widthPx;
		backgroundPaint.setStrokeWidth(strokeWidth);
		foregroundPaint.setStrokeWidth(strokeWidth);
		postInvalidate();
	}

	public void setColors(int foregroundColor, int backgroundColor) {
		LogFacade.debug("CircleProgressBar", "setColor():" + foregroundColor + ", " + backgroundColor);
		this.foregroundColor = foregroundColor;
		this.backgroundColor = backgroundColor;
		backgroundPaint.setColor(this.backgroundColor);
		foregroundPaint.setColor(this.foregroundColor);
		postInvalidate();
	}


	float centerX = 0.0f;
	float centerY = 0.0f;
	/**
	 * The centers are still 0 here, so the radius stays 0 until the first onSizeChanged.
	 */
	float radius = Math.min(centerX, centerY);
	RectF arcRect = new RectF();
	Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		LogFacade.debug("CircleProgressBar", "onSizeChanged():" + w + ", " + h);
		// Worked example: w 200, h 100 and stroke 6 give a center at (100, 50), a radius of 50 - 3
		// = 47, and an arcRect spanning x 53..147 and y 3..97.
		centerX = w * 1.0f / 2;
		centerY = h * 1.0f / 2;
		// stroke位于视图边界，需要减掉宽度的一半
		radius = Math.min(centerX, centerY) - strokeWidth / 2;
		// 仅绘制环形线，而非扇形面
		arcRect.top = centerY - radius;
		arcRect.bottom = centerY + radius;
		arcRect.left = centerX - radius;
		arcRect.right = centerX + radius;

		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		LogFacade.debug("CircleProgressBar", "onDraw():" + progress);

		// The background ring uses the same radius as the arc. The arc's start angle of -90 puts
		// it at 12 o'clock, since Canvas angles begin at 3 o'clock and grow clockwise.
		canvas.drawCircle(centerX, centerY, radius,
				backgroundPaint);

		// Sweep = (progress - min) * 360 / (max - min). Example: min 0, max 100, progress 25 gives 90
		// degrees.
		canvas.drawArc(arcRect, -90, ((progress - min) * 360.0f / (max - min)),
				false,
				foregroundPaint);
	}
}
