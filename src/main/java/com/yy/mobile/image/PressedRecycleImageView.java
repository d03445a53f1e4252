/*
 * Puts the same pressed-state overlay as PressedImageView on top of RecycleImageView, so the image
 * also passes through that class's recycle hooks. The selector drawable is loaded in init and
 * sized to the view in onSizeChanged. It is kept in step with the view's drawable state and
 * visibility, and drawn over everything in draw.
 */
package com.yy.mobile.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.yy.mobile.util.log.LogFacade;

public class PressedRecycleImageView extends RecycleImageView{
    public PressedRecycleImageView(Context context) {
        super(context);
        init();
    }

    public PressedRecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PressedRecycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    public Drawable pressedDrawable;
    private void init() {
        pressedDrawable = getContext().getResources()
                .getDrawable(com.yy.mobile.framework.ResourceIds.drawable.pressedpecycle_pressed_selector);
        pressedDrawable.setCallback(this);
        if (pressedDrawable.isStateful()) {
            pressedDrawable.setState(getDrawableState());
        }

    }

    @Override
    public void draw(Canvas canvas) {
        try{
            super.draw(canvas);
            // Drawn after super.draw so it covers the image. A Throwable from either call is
            // logged and swallowed.
            pressedDrawable.draw(canvas);
        }catch (Throwable th){
            LogFacade.error("PressedRecycleImageView",th);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change, the drawable keeps its default empty bounds and draws
        // nothing.
        pressedDrawable.setBounds(0, 0, w, h);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This may run from the superclass constructor before init.
        if (pressedDrawable != null) {
            if (pressedDrawable.isStateful()) {
                pressedDrawable.setState(getDrawableState());
            }
        }
        invalidate();
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(null != pressedDrawable){
            pressedDrawable.setVisible(visibility == View.VISIBLE, false);
        }
    }
}
