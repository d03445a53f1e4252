/*
 * ImageView that paints a selector drawable over its normal content, so the overlay can reflect
 * states such as pressed. init loads the drawable and makes the view its callback, and
 * onSizeChanged stretches it across the whole view. drawableStateChanged copies the view's
 * drawable state into it, and setVisibility mirrors the view's visibility onto it.
 */
package com.yy.mobile.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.yy.mobile.util.log.LogFacade;

public class PressedImageView extends ImageView{
    public PressedImageView(Context context) {
        super(context);
        init();
    }

    public PressedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PressedImageView(Context context, AttributeSet attrs, int defStyle) {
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

    private static final String TAG = "PressedImageView";

    @Override
    public void draw(Canvas canvas) {
        try{
            super.draw(canvas);
            // Drawn after super.draw so the overlay covers the background and image. A Throwable
            // from either call is logged and swallowed, and a failure in super.draw skips the
            // overlay as well.
            pressedDrawable.draw(canvas);
        }catch (Throwable th){
            LogFacade.error(TAG,th);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pressedDrawable.setBounds(0, 0, w, h);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The null check covers calls from the superclass constructor, which run before init
        // assigns the field.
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
