/*
 * Three-dot animation that highlights one dot at a time in a repeating cycle. updateRunnable
 * requests a redraw, advances currentDot through 0, 1 and 2, and reposts itself every 250 ms while
 * the view is visible. Attaching the view and making it visible both start the cycle, and
 * detaching stops it. Each start first removes any pending run, so only one cycle is queued.
 */
package com.yy.bimodule.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放音乐圆点动效
 *
 */

public class MusicRunDotView extends View{

    private int currentDot = 0;//当前active的点
    private Paint mPaint;
    private float mRadius;
    private int activeColor;
    private int inactiveColor;

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();

            // invalidate only schedules a redraw, so the frame drawn next already shows the
            // advanced dot.
            currentDot ++;
            if(currentDot >= 3){
                currentDot = 0;
            }

            // When the view is not visible the chain just ends; setVisibility or
            // onVisibilityChanged posts it again.
            if(getVisibility() == VISIBLE){
                postDelayed(updateRunnable,250);
            }
        }
    };

    public MusicRunDotView(Context context) {
        this(context, null);
    }

    public MusicRunDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicRunDotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // A radius of 3 dp plus 0.5 px; on a screen with density 2 that is 6.5 px.
        mRadius = (float) (context.getResources().getDisplayMetrics().density * 3.0f + 0.5);
        activeColor = 0xFFFFE000;
        inactiveColor = 0x4dFFFFFF;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cy = getHeight()/2;

        mPaint.setColor(currentDot ==0?activeColor:inactiveColor);
        // The outer dots are inset by one radius, so they touch the left and right edges, and the
        // middle dot sits at the centre. The view needs to be at least six radii wide, 39 px at
        // density 2, for the dots not to overlap.
        int cx = (int)mRadius;
        canvas.drawCircle(cx, cy, mRadius, mPaint);

        mPaint.setColor(currentDot ==1?activeColor:inactiveColor);
        cx = getWidth()/2;
        canvas.drawCircle(cx, cy, mRadius, mPaint);

        mPaint.setColor(currentDot ==2?activeColor:inactiveColor);
        cx = (int)(getWidth()- mRadius);
        canvas.drawCircle(cx, cy, mRadius, mPaint);

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Removing the pending run first keeps a single one queued even when visibility changes
        // many times in a row.
        removeCallbacks(updateRunnable);
        if(visibility == VISIBLE) {
            post(updateRunnable);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        removeCallbacks(updateRunnable);
        if(visibility == VISIBLE) {
            post(updateRunnable);
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the loop so that no redraws are scheduled after the view is detached.
        removeCallbacks(updateRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(updateRunnable);
        post(updateRunnable);
    }
}
