/*
 * Adds a fixed span colour, an overridable icon hook that returns none, and TextSpan, a
 * ReplacementSpan that draws an icon and a replacement string instead of the marked characters.
 * setSpans lays every span of a list over one range with one set of flags.
 */
package com.yy.mobile.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ReplacementSpan;

import java.util.List;

/**
 * A filter that marks what it finds with spans drawn in the span colour, after an optional icon.
 */
public abstract class SpanFilter extends RichTextFilter {
    protected final int spanColor;
    /**
     * The icon drawn before the text, loaded on first use.
     */
    protected Drawable spanDrawable;

    public SpanFilter(int spanColor) {
        this.spanColor = spanColor;
    }

    /**
     * The icon of this filter's spans; none by default.
     */
    protected Drawable loadDrawable(Context context) {
        return null;
    }

    protected void setSpans(List<Object> spans, Spannable spannable, int start, int end, int flags) {
        for (Object span : spans) {
            spannable.setSpan(span, start, end, flags);
        }
    }

    /**
     * Base of the spans that carry what a filter found.
     */
    public static class Span {
    }

    /**
     * Draws the icon, if any, then the text in the given colour, in place of the marked range.
     */
    public static class TextSpan extends ReplacementSpan {
        private final Drawable icon;
        private final String text;
        private final int color;

        public TextSpan(Drawable icon, String text, int color) {
            this.icon = icon;
            this.text = text;
            this.color = color;
        }

        /**
         * Makes the icon a square of the text size, truncated, so 14.6 px text gives 14 by 14.
         * Setting the bounds is a side effect, so getSize and draw each refresh them for the
         * current paint.
         */
        private int iconWidth(Paint paint) {
            if (icon == null) {
                return 0;
            }
            int size = (int) paint.getTextSize();
            icon.setBounds(0, 0, size, size);
            return size;
        }

        @Override
        public int getSize(Paint paint, CharSequence source, int start, int end, Paint.FontMetricsInt fm) {
            // Icon width plus text width rounded up; fm is left alone, so the line's metrics are
            // unchanged.
            return iconWidth(paint) + (int) Math.ceil(paint.measureText(text));
        }

        @Override
        public void draw(Canvas canvas, CharSequence source, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            int iconWidth = iconWidth(paint);
            if (icon != null) {
                canvas.save();
                // Moves to the baseline minus the icon height, so the icon's bottom rests on the
                // baseline.
                canvas.translate(x, y - iconWidth);
                icon.draw(canvas);
                canvas.restore();
            }
            // The paint is shared with the rest of the line, so its colour is put back afterwards.
            int oldColor = paint.getColor();
            paint.setColor(color);
            canvas.drawText(text, x + iconWidth, y, paint);
            paint.setColor(oldColor);
        }
    }
}
