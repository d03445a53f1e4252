/*
 * Draws one copy of an indicator drawable at each break point, placed horizontally at that point's
 * fraction of the duration and centered vertically. Callers set the indicator, the duration and
 * the break points. None of these setters calls invalidate, so a change appears at the next
 * redraw. The measured height follows the indicator unless the parent fixes it.
 */
package com.duowan.baseui.videoseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BreakPointView extends View {

    /**
     * The caller's list is copied on each set, so later changes to that list have no effect here.
     */
    private List<Integer> breakPoints = new ArrayList<>();
    private int mDuration;
    private Drawable indicator;

    public BreakPointView(Context context) {
        super(context);
        init();
    }

    public BreakPointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BreakPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {

    }

    public void setBreakPoints(List<Integer> breakPoints)
    {
        this.breakPoints.clear();
        this.breakPoints.addAll(breakPoints);

    }

    public void setDuration(int duration)
    {
        mDuration = duration;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an indicator, the default View measurement applies.
        if (indicator == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int dh = indicator.getIntrinsicHeight();
        int dw = getSuggestedMinimumWidth();

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height = dh;

        // An EXACTLY spec keeps the parent's height. AT_MOST and UNSPECIFIED both take the
        // indicator's intrinsic height, whatever heightSize is.
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                height = dh;
                break;
        }

        width = getDefaultSize(dw, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setIndicatorDrawable(Drawable indicator)
    {
        this.indicator = indicator;
        // Bounds start at the origin so that onDraw can place each copy by translating the canvas.
        // The drawable passed in must be non-null.
        this.indicator.setBounds(0,0,this.indicator.getIntrinsicWidth(), this.indicator.getIntrinsicHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The zero check guards the division by mDuration below, and points beyond the duration
        // are skipped so that no indicator is centered past the right edge.
        if (mDuration == 0 || indicator == null)
        {
            return;
        }
        for (Integer integer : breakPoints) {
            if (integer > mDuration)
                continue;
            int canvasWidth =  getMeasuredWidth();
            // 垂直居中
            int top = (getMeasuredHeight() - indicator.getIntrinsicHeight()) / 2;
            // 水平定位
            float percent = (float)integer / mDuration;
            // Centers the indicator on the point. With width 1000, break point 2500 of 10000 and a
            // 20-pixel indicator, left = 250 - 10 = 240.
            int left = Math.round(canvasWidth * percent - indicator.getIntrinsicWidth() / 2f);
            // draw indicator
            canvas.save();
            canvas.translate(left, top);
            indicator.draw(canvas);
            canvas.restore();

        }
    }
}
