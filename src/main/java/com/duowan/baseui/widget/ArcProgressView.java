/*
 * Draws a circular progress indicator in three layers: a full background disc, a pie wedge for the
 * progress, and a stroked ring on top. The wedge starts at startAngle and sweeps progressPercent ×
 * 3.6 degrees. Colours, percent and stroke width come from layout attributes, and the paints are
 * built once from them. The drawing box is computed in onSizeChanged, which has to run before
 * onDraw can use it. The colour setters and the percent setter update state and ask for a redraw.
 */
package com.duowan.baseui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.baseui.R;

public class ArcProgressView extends View {

    private int strokeColor;
    private int strokeWidth;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint strokePaint;

    private float progressPercent;
    private int backgroundColor;
    private int progressColor;

    // 圆弧开始角度
    private float startAngle = 270;
    // 绘制圆弧相关属性

    private RectF arcRect;


    public ArcProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ArcProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes, as with the one-argument constructor, nothing is read, so the
        // colours, stroke width and percent keep their zero defaults.
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcProgressViewStyle, 0, 0);
            try {
                backgroundColor = ta.getColor(R.styleable.ArcProgressViewStyle_apv_background_color, 0x33ffffff);
                progressColor = ta.getColor(R.styleable.ArcProgressViewStyle_apv_progress_color, 0xffffffff);

                // The percent is taken as given here; only setProgressPercent clamps it to 0..100.
                progressPercent = ta.getFloat(R.styleable.ArcProgressViewStyle_apv_progress_percent, 0);
                strokeWidth = ta.getDimensionPixelSize(R.styleable.ArcProgressViewStyle_apv_stroke_width, 0);
                strokeColor = ta.getColor(R.styleable.ArcProgressViewStyle_apv_stroke_color, 0xffffffff);
            } finally {
                ta.recycle();
            }
        }
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final float paddingExtraX = getPaddingLeft() + getPaddingRight();
        final float paddingExtraY = getPaddingBottom() + getPaddingTop();

        final float left = getPaddingLeft();
        final float top = getPaddingTop();
        // right works out to w minus the right padding, so the box is the padded content area. It
        // is an oval when that area is not square: 200×100 with no padding gives a 200×100
        // ellipse.
        final float right = getPaddingLeft() + (w - paddingExtraX);
        final float bottom = getPaddingTop() + (h - paddingExtraY);

        arcRect = new RectF(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Canvas angles run clockwise from 3 o'clock, so 270 is 12 o'clock and 50 percent sweeps
        // 180 degrees. useCenter true makes each arc a filled wedge.
        canvas.drawArc(arcRect, 0, 360, true, backgroundPaint);
        canvas.drawArc(arcRect, startAngle, progressPercent * 3.6f, true, progressPaint);
        // The stroke is centred on the path, so taking strokeWidth off the diameter keeps the ring
        // inside the horizontal padding. Width 100, no padding and stroke 4 give radius 48 and an
        // outer edge at 50.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() - getPaddingLeft() - getPaddingRight() - strokeWidth) / 2.0f, strokePaint);
    }

    public void setBackgroundPaintColor(int color) {
        backgroundColor = color;
        backgroundPaint.setColor(color);
        refresh();
    }

    public void setProgressPaintColor(int color) {
        progressColor = color;
        progressPaint.setColor(color);
        refresh();
    }

    private void refresh() {
        invalidate();
        requestLayout();
    }

    @Keep
    public void setStartAngle(float angle) {
        // Angles are given relative to 12 o'clock: 0 maps to 270, and 90 maps to 360, which is 3
        // o'clock.
        this.startAngle = angle + 270;
        invalidate();
        requestLayout();
    }

    public float getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(float progressPercent) {
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0.
        this.progressPercent = progressPercent > 100 ? 100 : (progressPercent < 0 ? 0 : progressPercent);
        invalidate();
        requestLayout();
    }
}
