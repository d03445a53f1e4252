/*
 * Draws three bars, each one fifth of the width wide with a one-fifth gap between them, whose
 * heights depend on the state. In state 2 it keeps redrawing itself every 200 ms to animate them.
 */
package com.dalvitix.muslim.biz.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The play mark of a music row: nothing (0), still bars for the selected track (1), moving bars
 * while it plays (2).
 */
public class AudioPlayStateView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state;
    private int frame;

    public AudioPlayStateView(Context context) {
        this(context, null);
    }

    public AudioPlayStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1DA665"));
    }

    public void setState(int state) {
        this.state = state;
        // INVISIBLE keeps the view's space, so rows don't shift when the mark appears.
        setVisibility(state == 0 ? INVISIBLE : VISIBLE);
        invalidate();
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            // Bar heights step through thirds; while playing they move one step each frame.
            int step = state == 2 ? (i + frame) % 3 : i;
            // Step 0 is full height, 1 is two thirds and 2 is one third; for example, frame 1
            // gives steps 1, 2, 0 from left to right.
            float top = getHeight() * step / 3f;
            float left = barWidth * (2 * i);
            canvas.drawRect(left, top, left + barWidth, getHeight(), paint);
        }
        if (state == 2) {
            // Each draw advances frame and schedules the next, so the animation runs only while
            // the state stays 2 and the view is drawn.
            frame++;
            postInvalidateDelayed(200);
        }
    }
}
