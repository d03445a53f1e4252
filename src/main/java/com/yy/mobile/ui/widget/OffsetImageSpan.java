/*
 * Draws an image inside text as a span. When the alignment value is 2, it also centers the image
 * vertically on the line and pads it horizontally with margins. getSize reserves the width and
 * enlarges the line metrics, and draw shifts the canvas by the same margins so the image sits
 * inside that reserved width. Any other alignment falls back to ImageSpan's own sizing and
 * drawing.
 */
package com.yy.mobile.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class OffsetImageSpan extends ImageSpan {

    public float leftMargin = 0f;
    public float rightMargin = 0f;
    /**
     * Used on both sides, but only while leftMargin and rightMargin are both zero.
     */
    public float defaultMargin = 0f;

    public OffsetImageSpan(Drawable drawable) {
        // 2: vertically centered alignment
        super(drawable, 2);
    }

    public OffsetImageSpan(Drawable drawable, int verticalAlignment, float leftMargin, float rightMargin) {
        super(drawable, verticalAlignment);
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (mVerticalAlignment == 2) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                // The extents are half the drawable height, shifted up by a quarter of the font
                // height. For example, a 40px image with a 32px font gives offsetY 20 and offsetX
                // 8, so top and ascent become -28 and bottom and descent become 12.
                int offsetY = drHeight / 2;
                int offsetX = fontHeight / 4;
                int y = offsetY - offsetX;
                fm.top = fm.ascent = -(offsetY + offsetX);
                fm.bottom = fm.descent = y;
            }
            if (leftMargin == 0 && rightMargin == 0) {
                // The width comes from the bounds' right edge. defaultMargin is counted twice,
                // once for each side.
                return (int) (rect.right + defaultMargin * 2);
            }
            return (int) (rect.right + leftMargin + rightMargin);
        } else {
            return super.getSize(paint, text, start, end, fm);
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (mVerticalAlignment == 2) {
            Drawable b = getDrawable();
            // Saving and restoring keeps the translation from reaching later text drawn on this
            // canvas.
            canvas.save();

            // defaultMargin shifts the start only when no explicit margins are set, which matches
            // the width getSize reserved.
            x = (leftMargin == 0 && rightMargin == 0) ? x + defaultMargin : x;
            // Centers the drawable in the line box. For example, top 0, bottom 60 and a bounds
            // bottom of 40 give transY 10.
            int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
            canvas.translate(x + leftMargin, transY);
            b.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
    }
}
