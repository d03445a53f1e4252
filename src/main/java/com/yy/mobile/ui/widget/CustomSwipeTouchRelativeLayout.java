/*
 * RelativeLayout that hands every incoming touch event to a second view's onTouchEvent before its
 * own normal dispatch. Forwarding stops when it is turned off with setInterceptTouch.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 具有touch事件转发能力的类
 */
public class CustomSwipeTouchRelativeLayout extends RelativeLayout {

    //另一个OnTouch的View.用于测偏滑
    private View view;

    //为true时不再把touch事件转发给view
    private boolean interceptTouch;

    public CustomSwipeTouchRelativeLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeTouchRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSwipeTouchRelativeLayout(Context context,
                                          AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The forwarded view's return value is ignored, and the same event still goes through
        // super.dispatchTouchEvent, so this layout's children receive it as well.
        if(!interceptTouch){
            if(view!=null){
                //使用此方法将view消费
                view.onTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Null disables forwarding; only one view is held at a time.
     */
    public void setOnTouchView(View view) {
        this.view = view;
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }
}
