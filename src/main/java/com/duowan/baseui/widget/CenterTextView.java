/*
 * Draws the text through its own StaticLayout, centred horizontally across the view's width, in
 * place of TextView's drawing. The layout copies the text size and current colour. It is built on
 * every size change and rebuilt in onDraw when the text or colour no longer match.
 */
package com.duowan.baseui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CenterTextView extends TextView {
    private TextPaint textPaint; // 画笔
    private StaticLayout layout;

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout is rebuilt on a size change, and again in onDraw when text or colour change.
        initLayout();
    }

    private void initLayout() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        layout = new StaticLayout(getText(), textPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1f, 0.0f, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is compared by reference, so any setText that yields a new CharSequence object
        // triggers a rebuild.
        if (layout.getText() != getText() || textPaint.getColor() != getCurrentTextColor()) {
            initLayout();
        }
        layout.draw(canvas);
    }
}
