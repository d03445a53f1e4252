/*
 * Defines a marker form with a sound tag nested inside an image tag, plus a pattern for two
 * digits, a colon and two more digits. VideoSpan draws its drawable through DynamicDrawableSpan,
 * then writes its content string over it at a fixed offset.
 */
package com.yy.mobile.richtext.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;

import com.yy.mobile.util.log.LogFacade;

import java.util.regex.Pattern;

public class VideoFilter extends MediaFilter {

    /**
     * Bracket-free content is required, so IMG_PATTERN never matches this nested form and image
     * and sound markers stay apart.
     */
    private static final Pattern MEDIA_PATTERN = buildBracketPattern("[dyimg][dysnd]",
            "[/dysnd][/dyimg]");

    private static final Pattern TIME_PATTERN = Pattern.compile("\\d{2}:\\d{2}");

    public static class VideoSpanFactory {
        VideoSpanFactory() {
        }
    }

    class VideoSpan extends DynamicDrawableSpan {
        private Drawable drawable;
        private String content;

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);

            canvas.save();

            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            // The height is computed only for the debug log.
            float height = (float) Math.ceil(fmi.descent - fmi.ascent);

            float left = x + 10;
            // The text sits 10 px right of x and at half the baseline plus 20, in integer math: y
            // = 45 gives 22 + 20 = 42.
            float topFloat = y / 2 + 20;
            if (!LogFacade.isInfoEnabled()) {
                LogFacade.debug("hjinw", "top = " + top + ";y = " + y +
                        ";bottom = " + bottom + ";height = " + height);
            }
            canvas.translate(left, topFloat);
            canvas.drawText(content, 0, 0, paint);

            canvas.restore();
        }
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int spanColor, Object tag) {
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int spanColor) {

    }
}
