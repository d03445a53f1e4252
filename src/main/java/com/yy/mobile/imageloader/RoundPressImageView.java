/*
 * Adds a pressed-state overlay on top of the rounded image view. A drawable loaded from a selector
 * resource follows the view's drawable state, is sized to the whole view and is painted after the
 * rounded image. Draw errors are logged rather than thrown.
 */
package com.yy.mobile.imageloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.yy.mobile.framework.ResourceIds;
import com.yy.mobile.util.log.LogFacade;

public class RoundPressImageView extends RoundImageView {

    public Drawable pressedDrawable;

    public RoundPressImageView(Context context) {
        super(context);
        init();
    }

    public RoundPressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundPressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        pressedDrawable = getContext().getResources().getDrawable(
                ResourceIds.drawable.pressed_recycle_round_corner_pressed_selector);
        // With this view as its callback, the drawable can ask the view to redraw when it changes,
        // such as during state transitions.
        pressedDrawable.setCallback(this);
        if (pressedDrawable.isStateful()) {
            pressedDrawable.setState(getDrawableState());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
            // Drawn after super.draw has restored the rounded layer, so the corner erasing does
            // not reach the overlay. Any Throwable from either draw is logged instead of being
            // propagated.
            pressedDrawable.draw(canvas);
        } catch (Throwable e) {
            LogFacade.error("RoundPressImageView", e);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drawable bounds start empty, so without this the overlay would draw nothing.
        pressedDrawable.setBounds(0, 0, w, h);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // pressedDrawable is assigned only after the superclass constructor returns, so a call
        // made during that constructor sees null.
        if ((pressedDrawable != null) && pressedDrawable.isStateful()) {
            pressedDrawable.setState(getDrawableState());
        }

        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (pressedDrawable != null) {
            // false keeps any animation from restarting; the overlay is visible only while the
            // view is VISIBLE.
            pressedDrawable.setVisible(visibility == View.VISIBLE, false);
        }

    }

    @Override
    public boolean isRecyclable() {
        // Always reports this view as recyclable.
        return true;
    }

}
