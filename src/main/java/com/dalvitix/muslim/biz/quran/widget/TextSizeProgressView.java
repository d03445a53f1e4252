/*
 * Draws a five-step selector as a horizontal line with five evenly spaced dots, where the selected
 * step shows as a larger green dot with a white center. Taps pick a step through a square hit area
 * around each dot, and selectIndex, selectNext and selectPrevious move the selection from code.
 * Each change redraws and, when the caller asks for it, tells the OnProgressChangeListener the new
 * index in 0..4.
 */
package com.dalvitix.muslim.biz.quran.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalvitix.muslim.base.thread.ResourceHelper;

public class TextSizeProgressView extends View {
    private Paint mPaint;
    private int lineWidth;
    /**
     * Inset of the first and last dots, also used as the selected dot's radius and as half the
     * hit-box size.
     */
    private int horizontalPadding;

    private int tickRadius;
    private int innerDotRadius;

    /**
     * -1 means nothing selected; selectIndex clamps to 0..4, so it never returns to -1.
     */
    private int selectedIndex = -1;
    private float touchDownX;
    private float touchDownY;

    private OnProgressChangeListener progressChangeListener;

    public TextSizeProgressView(Context context) {
        super(context);
        init();
    }

    public TextSizeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextSizeProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        tickRadius = ResourceHelper.dpToPx(3f);
        innerDotRadius = ResourceHelper.dpToPx(2f);
        horizontalPadding = ResourceHelper.dpToPx(8f);
        lineWidth = ResourceHelper.dpToPx(0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(0xFFDADADA);
        mPaint.setStrokeWidth(lineWidth);
        canvas.drawLine(horizontalPadding, getHeight() / 2f,
                getWidth() - horizontalPadding, getHeight() / 2f, mPaint);

        mPaint.setStrokeWidth(0);
        mPaint.setColor(0xFFCFCFCF);
        // Four gaps for five dots, with integer division, e.g. width 216 and padding 8 give (216 -
        // 16) / 4 = 50, so dots sit at 8, 58, 108, 158, 208.
        int gap = (getWidth() - 2 * horizontalPadding) / 4;
        int x = horizontalPadding;
        int y = getHeight() / 2;
        for (int i = 0; i < 5; i++) {
            // The selected dot is skipped here because its larger marker is drawn on top
            // afterwards.
            if (i != selectedIndex) {
                canvas.drawCircle(x, y, tickRadius, mPaint);
            }
            x += gap;
        }

        x = horizontalPadding + selectedIndex * gap;
        mPaint.setColor(0xFF09A353);
        canvas.drawCircle(x, y, horizontalPadding, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, y, innerDotRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float up_x = event.getX();
                float up_y = event.getY();

                // Only a tap that did not move counts as a selection
                if (Math.abs(touchDownX - up_x) <= tickRadius && Math.abs(touchDownY - up_y) <= tickRadius) {
                    handleTap(touchDownX, touchDownY);
                }

                break;
            default:
                break;
        }

        // Returning true claims the gesture, so the view also receives the matching up event.
        return true;
    }

    private void handleTap(float x, float y) {
        int gap = (getWidth() - 2 * horizontalPadding) / 4;
        int itemX = horizontalPadding;
        int itemY = getHeight() / 2;

        RectF tapScope = new RectF();
        // The hit box is a square of side four times horizontalPadding centered on each dot (32 px
        // for padding 8), clipped to the view bounds.
        tapScope.top = itemY - horizontalPadding * 2;
        tapScope.top = Math.max(0, tapScope.top);
        tapScope.bottom = itemY + horizontalPadding * 2;
        tapScope.bottom = Math.min(getHeight(), tapScope.bottom);

        for (int i = 0; i < 5; i++) {
            tapScope.left = itemX - horizontalPadding * 2;
            tapScope.left = Math.max(0, tapScope.left);
            tapScope.right = itemX + horizontalPadding * 2;
            tapScope.right = Math.min(getWidth(), tapScope.right);
            // Boxes can overlap when the gap is small; the first dot from the left that contains
            // the tap wins.
            if (tapScope.contains(x, y)) {
                selectIndex(i, true);
                break;
            }
            itemX += gap;
        }
    }

    public boolean selectIndex(int index, boolean entityGroup) {
        // Out-of-range indexes are clamped, e.g. 7 becomes 4 and -2 becomes 0.
        index = Math.min(4, Math.max(0, index));
        if (selectedIndex != index) {
            selectedIndex = index;
            invalidate();
            // Passing false for entityGroup changes the selection without notifying the listener.
            if (entityGroup && progressChangeListener != null) {
                progressChangeListener.onProgressChanged(selectedIndex);
            }
            // Returns true only when the selection actually changed.
            return true;
        }

        return false;
    }

    public boolean selectNext() {
        // At either end this returns false without calling selectIndex.
        if (selectedIndex >= 4) {
            return false;
        }

        return selectIndex(selectedIndex + 1, true);
    }

    public boolean selectPrevious() {
        if (selectedIndex <= 0) {
            return false;
        }

        return selectIndex(selectedIndex - 1, true);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener progressChangeListener) {
        this.progressChangeListener = progressChangeListener;
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(int index);
    }
}
