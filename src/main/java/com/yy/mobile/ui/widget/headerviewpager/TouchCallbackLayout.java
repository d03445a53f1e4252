/*
 * FrameLayout that hands touch interception and touch handling to an optional listener, so another
 * object decides both without subclassing. With no listener set, it behaves like a plain
 * FrameLayout.
 */
package com.yy.mobile.ui.widget.headerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 事件分发处理类
 *
 */
public class TouchCallbackLayout extends FrameLayout {

    private TouchEventListener touchEventListener;

    public TouchCallbackLayout(Context context) {
        super(context);
    }

    public TouchCallbackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchCallbackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchEventListener(TouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass call runs even when a listener is set, but its result is then discarded
        // in favour of the listener's answer.
        boolean handled = super.onInterceptTouchEvent(ev);
        if(touchEventListener != null)
            return touchEventListener.interceptTouchEvent(ev);
        else return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a listener set, the superclass onTouchEvent is skipped entirely, so default
        // FrameLayout touch handling does not run.
        if(touchEventListener != null)
            return touchEventListener.handleTouchEvent(event);
        else return super.onTouchEvent(event);
    }

    public interface TouchEventListener {
        //等同于原有的onInterceptTouchEvent方法
        boolean interceptTouchEvent(MotionEvent ev);
        //等同于原有的onTouchEvent
        boolean handleTouchEvent(MotionEvent event);
    }

}
