/*
 * Outlines text by keeping a second TextView whose paint only strokes, in white, and drawing it
 * beneath the normal text. setText caches the text and onMeasure copies it to that view. Both
 * views get the same measure specs, layout bounds and layout params so the glyphs line up.
 */
package com.dalvitix.muslim.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView {
    private TextView strokeView = null;
    private CharSequence text;

    public StrokeTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeView = new TextView(context, attrs, defStyle);
        init();
    }

    public void init() {
        TextPaint tp1 = strokeView.getPaint();
        // The stroke straddles each glyph edge, so its outer half shows as a border around the
        // fill drawn on top.
        tp1.setStrokeWidth(8); // 描边宽度
        tp1.setStyle(Paint.Style.STROKE); // 对文字只描边
        strokeView.setPadding(-3, 0, 0, 0);
        strokeView.setTextColor(Color.WHITE);
        // The gravity read here already includes any attribute applied by the super constructor.
        strokeView.setGravity(getGravity());
    }

    public void setLayoutParams(ViewGroup.LayoutParams ps) {
        super.setLayoutParams(ps);
        strokeView.setLayoutParams(ps);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The outline view receives its text only here, and the requestLayout in setText makes a
        // new measure pass follow each change.
        strokeView.setText(text);
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        this.text = text;
        requestLayout();
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    protected void onDraw(Canvas canvas) {
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }
}
