/*
 * Extends the library tab strip so its tab views can either share the strip's width equally or
 * keep their own width. The choice is kept in one flag. It is applied by relaying out the tab
 * views both when the flag is set and after every data-set change, so the tabs that exist after
 * the superclass rebuilds them also get the chosen layout.
 */
package com.yy.commonui.widget.slidetab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The tab strip bound to a ViewPager (FlycoTabLayout's), whose tabs may share the width equally.
 */
public class SlidingTabLayout extends com.flyco.tablayout.SlidingTabLayout {
    /**
     * False by default, so tabs wrap their content until setTabSpaceEqual(true) is called.
     */
    private boolean tabSpaceEqual;

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        // Applies the choice at once to the tabs already present.
        layoutTabs();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after super so the params land on the tabs that exist once the rebuild is done.
        layoutTabs();
    }

    private void layoutTabs() {
        // The first child is taken as the tab container; when the strip has no child yet this is
        // null and the loop guard does nothing.
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
            // Equal mode gives each tab width 0 and weight 1, so with 4 tabs each gets a quarter
            // of the width; otherwise each tab wraps its content. Both fill the height.
            tabs.getChildAt(i).setLayoutParams(tabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
