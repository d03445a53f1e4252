/*
 * ViewPager whose swiping can be switched off through the canScroll layout attribute or
 * setCanScroll. When it is off, both onInterceptTouchEvent and onTouchEvent return false, so the
 * pager neither steals nor consumes touches, and they go to its children or parents.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.mobile.framework.ResourceIds;
import com.yy.mobile.util.log.LogFacade;

/**
 * ViewPager是否能滚动这里控制的。
 */
public class ControlTouchViewPager extends ViewPager {
    private boolean canScroll = true;

    public ControlTouchViewPager(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ControlTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if(attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.styleable.ControlTouchViewPager);
            // Defaults to true when the attribute is absent; the TypedArray is recycled right
            // after the read.
            canScroll = ta.getBoolean(ResourceIds.styleable.ControlTouchViewPager_canScroll, true);
            ta.recycle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        /**
         * 同一个pointerId时可能产生崩溃：
         *  java.lang.IllegalArgumentException: pointerIndex out of range
         *  at android.support.v4.view.ViewPager.onTouchEvent
         */
        try {
            if(!canScroll){
                return false;
            }
            return super.onTouchEvent(ev);
        } catch (Throwable e2) {
            LogFacade.error("ControlTouchViewPager", "jordanpike, onTouchEvent fix touch viewpager error happens, ev = "+ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!canScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Read on each touch event, so a change applies from the next event delivered.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }



    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}
