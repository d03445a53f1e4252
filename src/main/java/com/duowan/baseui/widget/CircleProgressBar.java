/*
 * A ProgressBar that paints its own circular progress: an optional filled disc, then the progress
 * as a pie wedge, a stroked arc or a ring of tick lines, then the value as formatted text. The
 * constructor first turns off the base class's indeterminate state through reflection, then reads
 * the styled attributes and sets up the paints. onSizeChanged fixes the centre, radius and arc box
 * and builds the gradient, so drawing depends on it having run. Setters store values or change
 * paints and then invalidate; the colour and shader setters also rebuild the gradient.
 */
package com.duowan.baseui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.duowan.baseui.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;

/**
 * check for an example:
 *
 * <pre>
 *  <com.duowan.baseui.widget.CircleProgressBar
 *         android:id="@+id/progress"
 *         android:layout_width="match_parent"
 *         android:layout_height="160dp"
 *         android:layout_centerHorizontal="true"
 *         android:layout_centerVertical="true"
 *         app:background_color="#33303030"
 *         app:draw_progress_text="true"
 *         app:line_count="45"
 *         app:line_width="3dp"
 *         app:circle_progress_text_size="16sp"
 *         app:progress_stroke_width="3dp"
 *         app:progress_start_color="#ff7f7f"
 *         app:progress_end_color="#f0879e"
 *         app:circle_progress_text_color="#ff7f7f"
 *         app:progress_background_color="#33496d"
 *         app:progress_text_format_pattern = "%d秒"
 *         app:progress_stroke_cap=butt|round|square // 画笔顿笔
 *         app:progress_shader="linearGradient|radialGradient|sweepGradient" // 渐变模式
 *         app:style="fill|stroke|spinner|dash" // 绘制样式
 *         style="?android:attr/progressBarStyle"
 *  />
 * </pre>
 * <p>
 * You can change all your custom colors and size at runtime.
 */
public class CircleProgressBar extends ProgressBar {

    /**
     * Values of the progress_shader attribute; 0, the default when the attribute is absent,
     * selects a linear gradient.
     */
    private static final int LINEAR_GRADIENT = 0;
    private static final int RADIAL_GRADIENT = 1;
    private static final int SWEEP_GRADIENT = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LINEAR_GRADIENT, RADIAL_GRADIENT, SWEEP_GRADIENT})
    private @interface ShaderTypeMarker {
    }

    /**
     * Only these two values pick a filled or stroked arc; any other style, including the default
     * 0, draws tick lines.
     */
    private static final int DRAW_STYLE_FILL = 1;
    private static final int DRAW_STYLE_STROKE = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {DRAW_STYLE_FILL, DRAW_STYLE_STROKE})
    private @interface DrawStyleMarker {
    }

    private int mBackgroundColor;
    private float centerX;
    private float centerY;
    private float mRadius;
    /**
     * Box for the arcs, inset by half the stroke width so strokes stay inside the circle of radius
     * mRadius.
     */
    private final RectF arcRect = new RectF();
    private final Rect textBounds = new Rect();
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circleBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int progressStartColor;
    private int progressEndColor;
    private int progressTextColor;
    private int progressBackgroundColor;
    private @DrawStyleMarker
    int style;
    private @ShaderTypeMarker
    int shader;
    private Paint.Cap cap;
    private float progressStrokeWidth;

    private int lineCount;
    private boolean drawProgressText;
    private String progressTextFormatPattern;
    private float progressTextSize;
    private float lineWidth;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reflection runs before the attributes are read; if a field is missing, the error is
        // printed and construction carries on.
        disableIndeterminate();
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        mBackgroundColor = a.getColor(R.styleable.CircleProgressBar_background_color, 0);

        drawProgressText = a.getBoolean(R.styleable.CircleProgressBar_draw_progress_text, true);
        lineCount = a.getInt(R.styleable.CircleProgressBar_line_count, 45);
        // The default pattern prints the integer progress followed by a percent sign, so 42
        // becomes "42%".
        progressTextFormatPattern = a.hasValue(R.styleable.CircleProgressBar_progress_text_format_pattern)
                ? a.getString(R.styleable.CircleProgressBar_progress_text_format_pattern) : "%d%%";
        style = a.getInt(R.styleable.CircleProgressBar_style, 0);
        shader = a.getInt(R.styleable.CircleProgressBar_progress_shader, 0);
        // The attribute indexes Paint.Cap.values(), so 0, 1 and 2 give BUTT, ROUND and SQUARE; any
        // other value throws.
        cap = a.hasValue(R.styleable.CircleProgressBar_progress_stroke_cap)
                ? Paint.Cap.values()[a.getInt(R.styleable.CircleProgressBar_progress_stroke_cap, 0)] : Paint.Cap.BUTT;

        lineWidth = a.getDimensionPixelSize(R.styleable.CircleProgressBar_line_width, dip2px(getContext(), 4));
        progressTextSize = a.getDimensionPixelSize(R.styleable.CircleProgressBar_circle_progress_text_size, dip2px(getContext(), 11));
        progressStrokeWidth = a.getDimensionPixelSize(R.styleable.CircleProgressBar_progress_stroke_width, dip2px(getContext(), 1));
        // Start and end share one default colour, and equal colours make updateShader use a solid
        // colour with no gradient.
        progressStartColor = a.getColor(R.styleable.CircleProgressBar_progress_start_color, Color.parseColor("#fff2a670"));
        progressEndColor = a.getColor(R.styleable.CircleProgressBar_progress_end_color, Color.parseColor("#fff2a670"));
        progressTextColor = a.getColor(R.styleable.CircleProgressBar_circle_progress_text_color, Color.parseColor("#fff2a670"));

        progressBackgroundColor = a.getColor(R.styleable.CircleProgressBar_progress_background_color, Color.parseColor("#ffe3e3e5"));
        a.recycle();
    }

    private void initPaints() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(progressTextSize);

        progressPaint.setStyle(style == DRAW_STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setColor(progressStartColor);
        progressPaint.setStrokeCap(cap);

        progressBackgroundPaint.setStyle(style == DRAW_STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        progressBackgroundPaint.setStrokeWidth(progressStrokeWidth);
        progressBackgroundPaint.setColor(progressBackgroundColor);
        progressBackgroundPaint.setStrokeCap(cap);

        circleBackgroundPaint.setStyle(Paint.Style.FILL);
        circleBackgroundPaint.setColor(mBackgroundColor);
    }

    private void updateShader() {

        // This local shadows the field, so the switch reads this.shader.
        Shader shader = null;

        if (progressStartColor != progressEndColor) {
            switch (this.shader) {
                case LINEAR_GRADIENT:
                    // A vertical gradient from the arc box's top edge to its bottom edge.
                    shader = new LinearGradient(arcRect.left, arcRect.top, arcRect.left, arcRect.bottom, progressStartColor, progressEndColor, Shader.TileMode.CLAMP);
                    break;

                case RADIAL_GRADIENT:
                    // Until there is a radius no shader is set, and the paint keeps its current
                    // colour.
                    if (mRadius > 0) {
                        shader = new RadialGradient(centerX, centerY, mRadius, progressStartColor, progressEndColor, Shader.TileMode.CLAMP);
                    }
                    break;

                case SWEEP_GRADIENT:
                    // Process the rotation angle for sweep gradient.
                    double angleRadian = (float) (progressStrokeWidth / Math.PI * 2 / mRadius);
                    // SweepGradient starts at 3 o'clock, so -90 moves its start to 12 o'clock,
                    // where the arcs begin. With round or square caps, or outside stroke style, it
                    // turns back further by the angle the stroke takes up. Stroke 6 and radius 100
                    // give about 0.038 rad, so about -92.2 degrees.
                    float angle = (float) -(90 + (cap == Paint.Cap.BUTT && style == DRAW_STYLE_STROKE ? 0 : Math.toDegrees(angleRadian)));
                    shader = new SweepGradient(centerX, centerY, new int[]{progressStartColor, progressEndColor}, new float[]{0f, 1f});
                    Matrix matrix = new Matrix();
                    matrix.postRotate(angle, centerX, centerY);
                    shader.setLocalMatrix(matrix);
                    break;

                default:
                    break;
            }

            progressPaint.setShader(shader);
        } else {
            progressPaint.setShader(null);
            progressPaint.setColor(progressStartColor);
        }
    }

    /**
     * Sets ProgressBar's private mOnlyIndeterminate and mIndeterminate to false and
     * mCurrentDrawable to null, looked up by field name.
     */
    private void disableIndeterminate() {
        try {
            Field indeterminate = ProgressBar.class.getDeclaredField("mOnlyIndeterminate");
            indeterminate.setAccessible(true);
            indeterminate.set(this, false);

            indeterminate = ProgressBar.class.getDeclaredField("mIndeterminate");
            indeterminate.setAccessible(true);
            indeterminate.set(this, false);

            indeterminate = ProgressBar.class.getDeclaredField("mCurrentDrawable");
            indeterminate.setAccessible(true);
            indeterminate.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * super.onDraw is not called; the layers are painted back to front.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawProgress(canvas);
        drawText(canvas);
    }

    private void drawBackground(Canvas canvas) {
        // The disc is skipped only when the colour is exactly 0, which is also the default.
        if (mBackgroundColor != 0x00000000) {
            canvas.drawCircle(centerX, centerY, mRadius, circleBackgroundPaint);
        }
    }

    private void drawText(Canvas canvas) {
        if (!drawProgressText) {
            return;
        }

        final String text = String.format(progressTextFormatPattern, getProgress());
        // Size and colour are set on every draw, so the text setters take effect without touching
        // the paint.
        textPaint.setTextSize(progressTextSize);
        textPaint.setColor(progressTextColor);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The baseline is lowered by half the text height, using integer division, to centre the
        // glyphs vertically. A 21 px tall text sits 10 px below centerY.
        canvas.drawText(text, centerX, centerY + textBounds.height() / 2, textPaint);
    }

    private void drawProgress(Canvas canvas) {
        switch (style) {
            case DRAW_STYLE_FILL:
                drawFilledArc(canvas);
                break;

            case DRAW_STYLE_STROKE:
                drawStrokeArc(canvas);
                break;

            default:
                drawLines(canvas);
        }
    }

    private void drawLines(Canvas canvas) {

        // Ticks are 2π/lineCount apart and run clockwise from 12 o'clock, with sin giving x and
        // -cos giving y, so tick 0 points up. Each tick spans radii mRadius - lineWidth to
        // mRadius.
        float lineRad = (float) (Math.PI * 2f / lineCount);

        float lineInnerRadius = mRadius;
        float lineOutRadius = mRadius - lineWidth;

        // Filled ticks are counted by truncation: progress 50 of 100 with 45 lines gives 22.5, so
        // 22.
        int progressLineCount = (int) (1f * getProgress() / getMax() * lineCount);

        for (int i = 0; i < lineCount; i++) {

            float innerX = centerX + (float) Math.sin(lineRad * i) * lineOutRadius;
            float innerY = centerY - (float) Math.cos(lineRad * i) * lineOutRadius;
            float outerX = centerX + (float) Math.sin(lineRad * i) * lineInnerRadius;
            float outerY = centerY - (float) Math.cos(lineRad * i) * lineInnerRadius;

            if (i < progressLineCount) {
                canvas.drawLine(innerX, innerY, outerX, outerY, progressPaint);
            } else {
                canvas.drawLine(innerX, innerY, outerX, outerY, progressBackgroundPaint);
            }
        }
    }

    private void drawFilledArc(Canvas canvas) {
        // The background is a full ring without centre lines. The progress joins the centre, so it
        // forms a pie slice. The sweep is 360 × progress / max, so 25 of 100 gives 90 degrees from
        // 12 o'clock.
        canvas.drawArc(arcRect, -90, 360, false, progressBackgroundPaint);
        canvas.drawArc(arcRect, -90, 360.f * getProgress() / getMax(), true, progressPaint);
    }

    private void drawStrokeArc(Canvas canvas) {
        canvas.drawArc(arcRect, -90, 360, false, progressBackgroundPaint);
        // Like the filled case but without the centre, so only the arc is stroked.
        canvas.drawArc(arcRect, -90, 360.f * getProgress() / getMax(), false, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The centre uses integer halves, and the radius is the largest that fits. For 300×200
        // this gives centre (150, 100), radius 100 and a box 50..250 by 0..200.
        centerX = w / 2;
        centerY = h / 2;
        mRadius = Math.min(centerX, centerY);
        arcRect.top = centerY - mRadius;
        arcRect.bottom = centerY + mRadius;
        arcRect.left = centerX - mRadius;
        arcRect.right = centerX + mRadius;
        // The shader is built from the full box before the inset, so a linear gradient spans the
        // whole circle. The inset then keeps the stroke inside: stroke 6 shrinks the box to
        // 53..247 by 3..197.
        updateShader();
        arcRect.inset(progressStrokeWidth / 2f, progressStrokeWidth / 2f);
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Overrides View's version without calling super: the colour goes to the disc behind the
        // progress, and the view's own background is left alone.
        this.mBackgroundColor = backgroundColor;
        circleBackgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    public void setProgressTextFormatPattern(String progressTextFormatPattern) {
        this.progressTextFormatPattern = progressTextFormatPattern;
        invalidate();
    }

    public String getProgressTextFormatPattern() {
        return progressTextFormatPattern;
    }

    public void setProgressStrokeWidth(float progressStrokeWidth) {
        // Going from 4 to 10 gives a delta of 3, shrinking the box by 3 on each side; a thinner
        // stroke gives a negative delta and grows it.
        float delta = (progressStrokeWidth - this.progressStrokeWidth) / 2f;
        this.progressStrokeWidth = progressStrokeWidth;
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressBackgroundPaint.setStrokeWidth(progressStrokeWidth);
        // Adjusts the current box by the change in half the stroke; it is reset to full size
        // only in onSizeChanged.
        arcRect.inset(delta, delta);
        invalidate();
    }

    public float getProgressStrokeWidth() {
        return progressStrokeWidth;
    }

    public void setProgressTextSize(float progressTextSize) {
        this.progressTextSize = progressTextSize;
        invalidate();
    }

    public float getProgressTextSize() {
        return progressTextSize;
    }

    public void setProgressStartColor(int progressStartColor) {
        this.progressStartColor = progressStartColor;
        // The gradient depends on both colours, so it is rebuilt before the redraw.
        updateShader();
        invalidate();
    }

    public int getProgressStartColor() {
        return progressStartColor;
    }

    public void setProgressEndColor(int progressEndColor) {
        this.progressEndColor = progressEndColor;
        updateShader();
        invalidate();
    }

    public int getProgressEndColor() {
        return progressEndColor;
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
        invalidate();
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        progressBackgroundPaint.setColor(progressBackgroundColor);
        invalidate();
    }

    public int getProgressBackgroundColor() {
        return progressBackgroundColor;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
        invalidate();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(@DrawStyleMarker int style) {
        this.style = style;
        progressPaint.setStyle(this.style == DRAW_STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        progressBackgroundPaint.setStyle(this.style == DRAW_STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    public int getShader() {
        return shader;
    }

    public void setShader(@ShaderTypeMarker int shader) {
        this.shader = shader;
        // Recomputes with the current box, which after the first layout is already inset by half
        // the stroke.
        updateShader();
        invalidate();
    }

    public Paint.Cap getCap() {
        return cap;
    }

    public void setCap(Paint.Cap cap) {
        this.cap = cap;
        progressPaint.setStrokeCap(cap);
        progressBackgroundPaint.setStrokeCap(cap);
        invalidate();
    }

    public static int dip2px(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds by adding 0.5 before truncating: 3 dp at density 1.5 is 4.5, which becomes 5 px.
        return (int) (dip * scale + 0.5f);
    }
}
