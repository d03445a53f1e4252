/*
 * Draws a round progress indicator: a stroked ring with borderPaint and, over it, a filled pie
 * wedge with fillPaint whose size is sweepAngle. Colors and stroke width come from XML attributes
 * when an AttributeSet is given, else from the field defaults, and init copies them into the two
 * paints. Each setter updates both the field and its paint, then invalidates. Progress can be
 * given as a fraction through setProgress(float), or as a count against setMax through
 * setProgress(long). Both store an angle in degrees, notify the listener and request a redraw.
 */
package com.duowan.baseui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.baseui.R;

public class ArcProgressView extends View {

    private Paint borderPaint;
    private Paint fillPaint;

    /**
     * Computed from the system display density, so 3dp at density 2.0 gives 6px; an XML
     * strokeWidth attribute replaces it.
     */
    private int strokeWidth = dp2px(3);
    private @ColorInt
    int borderColor = 0xFF1D1C2A;
    private @ColorInt
    int shapedColor = 0xFF1D1C2A;

    private float sweepAngle;
    private SweepAngleListener sweepAngleListener;

    public ArcProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressView(Context context) {
        this(context, null);
    }

    public ArcProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttributes must run before init, because init copies the color and width fields into
        // the paints; in the other order the XML values would never reach drawing.
        initAttributes(context, attrs);
        init();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // The constructor's defStyleAttr is not passed on here, so values come only from attrs and
        // the theme; the array is recycled once all three are read.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcProgressView, 0, 0);
        shapedColor = typedArray.getColor(R.styleable.ArcProgressView_shapedColor, 0xFF1D1C2A);
        borderColor = typedArray.getColor(R.styleable.ArcProgressView_borderColor, 0xFF1D1C2A);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.ArcProgressView_strokeWidth, dp2px(3));

        typedArray.recycle();
    }

    private void init() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(shapedColor);
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
    }

    public void setBorderColor(@ColorInt int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setShapedColor(@ColorInt int shapedColor) {
        this.shapedColor = shapedColor;
        fillPaint.setColor(shapedColor);
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        borderPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setProgress(float progress) {
        // A fraction becomes degrees: 0.25 gives 90 and 1 gives 360; the value is not clamped, so
        // inputs outside 0..1 pass straight to drawArc.
        this.sweepAngle = progress * 360F;
        if (sweepAngleListener != null) {
            sweepAngleListener.onSweepAngleChanged(sweepAngle);
        }
        invalidate();
    }

    public void setSweepAngleListener(SweepAngleListener sweepAngleListener) {
        this.sweepAngleListener = sweepAngleListener;
    }

    /**
     * Denominator used by setProgress(long); call setMax before reporting counts.
     */
    private long max;

    public void setMax(long max) {
        this.max = max;
    }

    public void setProgress(long progress) {
        // The float cast keeps the division from being integer division: progress 30 of max 120
        // gives 0.25, which is 90 degrees.
        setProgress(progress / (float) max);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() * 1F / 2;
        float centerY = getHeight() * 1F / 2;
        // The radius comes from the width alone, less half the stroke, so the ring stays inside
        // the left and right edges. strokeWidth / 2 is integer division: width 100 with stroke 6
        // gives center 50 and radius 47.
        float radius = centerX - strokeWidth / 2;
        canvas.drawCircle(
                centerX,
                centerY,
                radius,
                borderPaint);

        // The wedge fills the full view bounds. It starts at -90, the top in drawArc's angle
        // system, and runs clockwise by sweepAngle; useCenter true closes it to the center as a
        // pie.
        canvas.drawArc(
                new RectF(0, 0, getWidth(), getHeight()),
                -90,
                sweepAngle,
                true,
                fillPaint);
    }

    private int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Called from setProgress(float) with the new angle in degrees, before the redraw is
     * requested.
     */
    public interface SweepAngleListener {
        void onSweepAngleChanged(float sweepAngle);
    }
}
