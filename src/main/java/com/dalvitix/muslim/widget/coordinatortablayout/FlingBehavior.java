/*
 * Customises AppBarLayout's nested fling handling. onNestedFling hands every fling to
 * handleNestedFling, which recomputes the consumed flag for scrolling targets and then passes the
 * fling to the base behavior.
 */
package com.dalvitix.muslim.widget.coordinatortablayout;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Treats a fling as consumed when it moves towards the end of the content or the
 * scrolling child is not at its top.
 */
public final class FlingBehavior extends AppBarLayout.Behavior {

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        return handleNestedFling(coordinatorLayout, (AppBarLayout) child, target, velocityX, velocityY, consumed);
    }

    public FlingBehavior() {
    }

    /**
     * CoordinatorLayout uses this two-argument constructor when the behavior is named in an XML
     * layout attribute.
     */
    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean handleNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout,
                                     View target, float velocityX, float velocityY, boolean consumed) {

        if (target instanceof ScrollingView) {
            ScrollingView scrollingView = (ScrollingView) target;
            // The ternary binds more loosely than ||, so consumed becomes true when velocityY is
            // positive or the target is scrolled away from its top, and false otherwise. Targets
            // that are not a ScrollingView keep the incoming flag.
            consumed = velocityY > 0 ||
                    scrollingView.computeVerticalScrollOffset() > 0 ? true : false;
        }
        return super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY,
                consumed);
    }
}
