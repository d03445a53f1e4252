/*
 * Draws its own text line by line from the TextView's layout instead of calling super.onDraw. Each
 * line that does not end in a newline is stretched to the view's measured width by spacing its
 * characters evenly. Lines that end in a newline, and empty lines, are drawn at their natural
 * width.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

    private int mViewWidth;
    private int lineY;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        mViewWidth = getMeasuredWidth();
        CharSequence text = getText();

        // The first baseline is one text size down, and each later baseline is one line height
        // below the previous one.
        lineY = 0;
        lineY += getTextSize();

        Layout layout = getLayout();

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String line = text.toString().substring(lineStart, lineEnd);

            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

            // A line that ends in a newline is drawn flush left without stretching.
            if (shouldJustify(line)) {
                drawJustifiedLine(canvas, lineStart, line, width);
            } else {
                canvas.drawText(line, 0, lineY, paint);
            }

            lineY += getLineHeight();
        }
    }

    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float width)
    {
        float previousX = 0;
        // On a line of more than three characters, two leading spaces are drawn first and left out
        // of the spacing.
        if (hasIndent(lineStart, line)) {
            canvas.drawText("  ", 0, lineY, getPaint());
            previousX += StaticLayout.getDesiredWidth("  ", getPaint());
            line = line.substring(2);
        }
        // Spare width is split over the gaps between characters: a 300 px view with a 240 px line
        // of 7 characters gives 10 px after each character; width still includes any indent, while
        // the count leaves it out.
        float interval = (mViewWidth - width) / (line.length() - 1);
        for (int i = 0; i < line.length(); i++) {
            String character = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(character, getPaint());
            canvas.drawText(character, previousX, lineY, getPaint());
            previousX += cw + interval;
        }
    }

    private boolean hasIndent(int lineStart, String line)
    {
        return (line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ');
    }

    private boolean shouldJustify(String line)
    {
        return (line.length() == 0) ? false : line.charAt(line.length() - 1) != '\n';
    }
}
