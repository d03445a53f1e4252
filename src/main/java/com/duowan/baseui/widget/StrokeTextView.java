/*
 * Draws outlined text by keeping a hidden plain TextView built from the same attributes, switching
 * its paint to stroke style, and drawing it beneath this view's normal fill text. The twin copies
 * this view's text and gravity and receives the same layout params, measure specs and bounds, so
 * both glyph runs line up. The twin is never added to a view hierarchy, so it is measured, laid
 * out and drawn only through these overrides.
 */
package com.duowan.baseui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends AppCompatTextView {

    private TextView strokeTextView = null;

    public StrokeTextView(Context context) {
        super(context);
        strokeTextView = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeTextView = new TextView(context, attrs);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeTextView = new TextView(context, attrs, defStyle);
        init();
    }

    public void init() {
        TextPaint tp1 = strokeTextView.getPaint();
        tp1.setStrokeWidth(4);
        tp1.setStyle(Paint.Style.STROKE);
        // The default outline is 4 px in black at 0xcc alpha.
        strokeTextView.setTextColor(Color.parseColor("#cc000000"));
        // Gravity is copied only once here, so later gravity changes on this view are not
        // mirrored.
        strokeTextView.setGravity(getGravity());
    }

    public void setStrokeWidth(int width) {
        strokeTextView.getPaint().setStrokeWidth(width);
    }

    public void setStrokeColor(int color) {
        strokeTextView.setTextColor(color);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeTextView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence tt = strokeTextView.getText();
        // Text is copied only here, during measure, so the outline follows setText once a measure
        // pass runs.
        if (tt == null || !tt.equals(getText())) {
            strokeTextView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        strokeTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the resulting width and height affect drawing, because View.draw paints at the
        // canvas's current origin.
        strokeTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first so the fill text lands on top of it.
        strokeTextView.draw(canvas);
        super.onDraw(canvas);
    }

}
