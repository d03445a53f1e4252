/*
 * ViewPager with switchable swiping whose height is forced to the activity content area minus
 * three fixed bar heights. init sums the bar dimensions once, and onMeasure derives and caches the
 * height from the root content view, replacing the parent's height spec. While canScroll is false,
 * touch handling returns false and scrollTo calls are dropped. Exceptions thrown by ViewPager's
 * touch code are logged and swallowed.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.mobile.framework.ResourceIds;
import com.yy.mobile.util.log.LogFacade;

/**
 * 可控制是否滑动的ViewPager，高度为内容区高度减去导航栏、标签栏和底部栏的高度。
 * 不需要滑动时，请把canScroll设置为false，反之为true
 */
public class CustomHeightViewPager extends ViewPager {
    private boolean canScroll = true;
    /**
     * Sum of the navigation bar, tab strip and bottom bar dimensions in pixels, fixed at
     * construction.
     */
    private int reservedHeight;
    /**
     * Cached target height; it stays unset until a measure pass yields a positive value, for
     * example content 1800 px minus reserved 284 px gives 1516.
     */
    private int height ;

    public CustomHeightViewPager(Context context) {
        super(context);
        init();
    }

    public CustomHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
         reservedHeight = getContext().getResources().getDimensionPixelSize(ResourceIds.dimen.navigation_bar1_height)
                 + getContext().getResources().getDimensionPixelSize(ResourceIds.dimen.person_page_tab_strip1_height)
                 + getContext().getResources().getDimensionPixelSize(ResourceIds.dimen.person_page_bottom1_height);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The debug trace is written only when info logging is disabled.
        if (!LogFacade.isInfoEnabled()){
            LogFacade.debug("CustomHeightViewPager","dispatchTouchEvent action = " + ev.getAction());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!LogFacade.isInfoEnabled()){
            LogFacade.debug("CustomHeightViewPager","onTouchEvent action = " + ev.getAction());
        }
        try {
            if(!canScroll){
                return false;
            }
            return super.onTouchEvent(ev);
        } catch (Throwable e2) {
            LogFacade.error("CustomHeightViewPager", "rileyquinn, onTouchEvent fix touch viewpager error happens, ev = "+ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!LogFacade.isInfoEnabled()){
            LogFacade.debug("CustomHeightViewPager","onInterceptTouchEvent action = " + ev.getAction());
        }
        /**
         * ViewPager.onInterceptTouchEvent 可能抛出:
         * java.lang.IllegalArgumentException: Pointer index for pointerId out of range
         */
        try {
            if(!canScroll){
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        } catch(Exception e) {
            LogFacade.error("CustomHeightViewPager", "rileyquinn, onInterceptTouchEvent fix touch viewpager error happens, ev= "+ev);
        }
        return false;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }



    @Override
    public void scrollTo(int x, int y) {
        // Any scrollTo call on this view, whether from ViewPager or from outside, is ignored while
        // swiping is off, so the page offset stays fixed.
        if(canScroll) {
            super.scrollTo(x, y);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(height <= 0){
            // If the content view has not been laid out yet, its height is 0 and the result is not
            // positive, so the computation repeats on the next measure.
            height = getRootView().findViewById(android.R.id.content).getHeight()  - reservedHeight;
            if (!LogFacade.isInfoEnabled()){
                LogFacade.debug("CustomHeightViewPager","CustomListView-- height = " + height);
            }
        }
        // Only a positive height replaces the parent's height spec with an exact one.
        if(height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
