/*
 * Text span that shows the current frame of an AnimatedImageDrawable, sizing itself from that
 * frame's bounds and drawing it either bottom-aligned or on the baseline; with no drawable set it
 * takes no width and draws nothing.
 */
package com.yy.mobile.util.gif;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * a span to hold gif image
 */
public class AnimatedImageSpan extends DynamicDrawableSpan {

    /**
     * Package-private so FrameRunnable in the same package can read it to advance frames.
     */
    AnimatedImageDrawable frameDrawable;

    @Override
    public Drawable getDrawable() {

        if (frameDrawable == null) {
            return null;
        }
        return frameDrawable.getDrawable();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
            int start, int end,
            Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();
        if (fm != null) {
            // Reserves the frame's full height above the baseline and nothing below; e.g. bounds
            // 0,0,40,30 give ascent and top -30, descent and bottom 0, and a width of 40.
            fm.ascent = -rect.bottom;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
            int start, int end, float x,
            int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }

        // save and restore keep the translation below from affecting later drawing on the same
        // canvas.
        canvas.save();

        // Places the frame's bottom edge on the line bottom; e.g. bottom 100 and frame bottom 30
        // give 70, and baseline alignment then lifts it by the font descent.
        int transY = bottom - d.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }

        canvas.translate(x, transY);

        d.draw(canvas);
        canvas.restore();
    }
}
