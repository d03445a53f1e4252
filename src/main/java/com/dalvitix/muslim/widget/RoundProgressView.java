/*
 * Draws a circular progress indicator: a full circle in the ring colour, then an arc in the
 * progress colour covering progress as a share of max. initAttrs sets defaults that XML attributes
 * may override. setProgress and setRoundColor store a value and schedule a redraw, and onDraw
 * reads the fields each time it runs. Style 0 draws a hollow ring and arc, and style 1 draws a
 * filled disc and a pie slice.
 */
package com.dalvitix.muslim.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.MainThread;
import android.util.AttributeSet;
import android.view.View;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.thread.ResourceHelper;

public class RoundProgressView extends View {

    /**
     * Both drawing steps share this paint, so onDraw sets stroke width and colour again before
     * drawing the arc.
     */
    private Paint mPaint;
    private int roundColor;
    private float roundWidth; //圆环宽度
    private int progressColor;
    private float progressWidth; //进度条宽度

    private int max;
    private int progress;
    private int style; //进度条样式 0：环形进度条（中空） 1：饼图进度条（实心）
    private int startAngle; //起始角度

    public RoundProgressView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        mPaint = new Paint();

        // default values
        roundColor = 0xFFFF0000;
        roundWidth = ResourceHelper.dpToPx(5.0F);
        progressColor = 0xFF00FF00;
        progressWidth = roundWidth;
        max = 100;
        style = 0;
        // -90 starts the arc at 12 o'clock, since canvas angles run clockwise from 3 o'clock.
        startAngle = -90;

        // Each attribute is read by its index in the RoundProgress styleable and falls back to the
        // default assigned above.
        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgress);
            roundColor = mTypedArray.getColor(3, roundColor);
            roundWidth = mTypedArray.getDimension(4, roundWidth);
            progressColor = mTypedArray.getColor(1, progressColor);
            progressWidth = mTypedArray.getDimension(2, progressWidth);

            max = mTypedArray.getInteger(0, max);
            style = mTypedArray.getInt(6, style);
            startAngle = mTypedArray.getInt(5, startAngle);

            mTypedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both centre coordinates come from the width. For example, width 200 and ring width 10
        // give centre 100 and radius 95, so the stroke's outer edge meets the view edge.
        int centreWidth = getWidth() / 2;
        int radius = (int) (centreWidth - roundWidth / 2);

        // draw round
        mPaint.setStrokeWidth(roundWidth);
        mPaint.setColor(roundColor);
        mPaint.setAntiAlias(true);
        // Any other style value keeps the paint's previous style, and the switch below then draws
        // no arc.
        switch (style) {
            case 0:
                mPaint.setStyle(Paint.Style.STROKE);
                break;
            case 1:
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                break;
        }
        canvas.drawCircle(centreWidth, centreWidth, radius, mPaint);

        // draw progress
        mPaint.setStrokeWidth(progressWidth);
        mPaint.setColor(progressColor);
        RectF oval = new RectF(centreWidth - radius, centreWidth - radius,
                centreWidth + radius, centreWidth + radius);
        // Multiplying before dividing keeps integer precision: progress 25 of max 100 gives 25 *
        // 360 / 100 = 90 degrees. A max of 0 draws nothing instead of dividing by zero.
        int sweepAngle = max == 0 ? 0 : progress * 360 / max;
        switch (style) {
            case 0:
                canvas.drawArc(oval, startAngle, sweepAngle, false, mPaint);  //根据进度画圆弧
                break;
            case 1:
                canvas.drawArc(oval, startAngle, sweepAngle, true, mPaint);
                break;
        }
    }

    @MainThread
    public void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    @MainThread
    public int getProgress() {
        return progress;
    }

    @MainThread
    public void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Clamping keeps the sweep within 360 degrees for the current max.
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        this.postInvalidate();
    }

    @MainThread
    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
        this.postInvalidate();
    }
}
