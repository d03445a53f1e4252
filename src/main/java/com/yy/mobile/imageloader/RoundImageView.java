/*
 * An image view that cuts its four corners to quarter-circle arcs. draw renders the view into an
 * offscreen layer and paints the outside region of each corner with a DST_OUT paint, which clears
 * the layer pixels underneath. Restoring the layer then composites the clipped result onto the
 * canvas. The radius is 4 dp converted to pixels unless the setter changes it.
 */
package com.yy.mobile.imageloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.util.DimenConverter;

public class RoundImageView extends RecycleImageView {

    private Paint cornerPaint;
    private Paint layerPaint;
    /**
     * In pixels; every constructor overwrites it with 4 dp converted to pixels.
     */
    private int cornerRadius = 4;

    public RoundImageView(Context context) {
        super(context);
        init2(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init2(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init2(context, attrs);
    }

    private void init2(Context context, AttributeSet attrs) {
        cornerRadius = DimenConverter.dip2px(getContext(), 4.0f);
        cornerPaint = new Paint();
        // With DST_OUT only the source alpha matters: an opaque paint clears the covered pixels
        // completely, whatever its color.
        cornerPaint.setColor(0xffffffff);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    /**
     * The value is in pixels and takes effect at the next draw, since nothing is invalidated here;
     * zero or less disables the corners.
     */
    public void setRoundConerRadius(int r) {
        this.cornerRadius = r;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void draw(Canvas canvas) {
        // The offscreen layer limits the DST_OUT erasing to this view's own pixels; drawing
        // straight onto the canvas would also clear whatever lies underneath. 31 is the value of
        // Canvas.ALL_SAVE_FLAG.
        canvas.saveLayer(new RectF(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight()), layerPaint, 31);
        super.draw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        // Restoring composites the layer back, so all four corner cuts must be drawn before this
        // call.
        canvas.restore(); // 恢复图层
    }

    /**
     * 绘制左上角弧度
     * @param canvas
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (cornerRadius > 0) {
            // The shape is the corner square minus a quarter circle. It runs from (0, r) up to the
            // corner and across to (r, 0), then along the oval (0, 0, 2r, 2r) from its top point
            // back to its left point, a -90 degree sweep starting at -90. With r = 8 it clears the
            // pixels of the 8x8 square that lie outside the circle of radius 8 centred at (8, 8).
            Path path = new Path();
            path.moveTo(0, cornerRadius);
            path.lineTo(0, 0);
            path.lineTo(cornerRadius, 0);
            path.arcTo(new RectF(0, 0, cornerRadius * 2, cornerRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 绘制右上角弧度
     * @param canvas
     */
    private void drawTopRightCorner(Canvas canvas) {
        if (cornerRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            // The same shape mirrored: the arc runs counter-clockwise from the oval's right point
            // (width, r) to its top point (width - r, 0).
            path.moveTo(width - cornerRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, cornerRadius);
            path.arcTo(new RectF(width - cornerRadius * 2, 0, width, cornerRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 绘制左下角弧度
     * @param canvas
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        if (cornerRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            // The arc starts at the oval's bottom point (r, height) and sweeps clockwise to its
            // left point (0, height - r).
            path.moveTo(0, height - cornerRadius);
            path.lineTo(0, height);
            path.lineTo(cornerRadius, height);
            path.arcTo(new RectF(0, height - cornerRadius * 2, cornerRadius * 2, height), 90,
                    90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 绘制右下角弧度
     * @param canvas
     */
    private void drawBottomRightCorner(Canvas canvas) {
        if (cornerRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            // The arc runs clockwise from the oval's right point (width, height - r) to its bottom
            // point (width - r, height).
            path.moveTo(width - cornerRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - cornerRadius);
            path.arcTo(new RectF(width - cornerRadius * 2, height - cornerRadius * 2, width,
                    height), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

}
