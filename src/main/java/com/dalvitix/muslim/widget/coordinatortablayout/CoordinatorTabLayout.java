/*
 * Combines a collapsing app bar, a sliding tab strip, a header area and a toolbar in one
 * CoordinatorLayout inflated from a layout resource. The constructors that take attributes inflate
 * it and look up the child views, but only outside edit mode. The public methods then work on
 * those cached views. App bar offset changes are stored and passed on to a single listener set by
 * the caller, and setViewPager binds the tab strip to a ViewPager.
 */
package com.dalvitix.muslim.widget.coordinatortablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvitix.muslim.R;
import com.yy.commonui.widget.slidetab.SlidingTabLayout;

public class CoordinatorTabLayout extends CoordinatorLayout {

    private Context mContext;

    /***控件相关*/
    private AppBarLayout appBar;
    private SlidingTabLayout tabLayout;
    private FrameLayout headerLayout;

    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private RelativeLayout toolbarContent;
    private ImageView uploadButton;

    /***业务相关*/
    private int verticalOffset;//ToolBar偏移量
    /**
     * Only one listener is kept: a later call replaces it, and null stops forwarding.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;

    public CoordinatorTabLayout(Context context) {
        super(context);
        mContext = context;
    }

    public CoordinatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if (!isInEditMode()) {
            initView(context);
            initAttrs(context, attrs);
        }
    }

    public CoordinatorTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        if (!isInEditMode()) {
            initView(context);
            initAttrs(context, attrs);
        }
    }

    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Attaching to this layout places the inflated tree inside it, so the findViewById lookups
        // below can find the children. Inflation must come before those lookups.
        mInflater.inflate(R.layout.layout_coordinatortablayout, this, true);

        initToolbar();

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingtoolbarlayout);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slide_tab_layout);
        headerLayout = (FrameLayout) findViewById(R.id.header_fl);
        toolbarContent = (RelativeLayout) findViewById(R.id.toolbar_content_fl);
        appBar = (AppBarLayout) findViewById(R.id.appbar_layoout);
        uploadButton = (ImageView) findViewById(R.id.btn_upload_iv);
        // Keeps the latest offset, which is 0 when the bar is fully expanded and negative as it
        // collapses, then forwards it to the caller's listener if one is set.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appbar, int vOffset) {
                verticalOffset = vOffset;
                if (offsetListener != null) {
                    offsetListener.onOffsetChanged(appbar, vOffset);
                }

            }
        });
    }

    private void initAttrs(Context context, AttributeSet attributeSet) {
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.CoordinatorTabLayout);
        TypedValue typedValue = new TypedValue();
        ta.getColor(0, typedValue.data);
        ta.recycle();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    public void setOnOffsetChangeListener(AppBarLayout.OnOffsetChangedListener onOffsetChangeListener) {
        offsetListener = onOffsetChangeListener;
    }

    /**
     * uploadButton exists only after initView has run, so this depends on the view having been
     * inflated.
     */
    public void setOnBtnUploadClickListener(OnClickListener listener) {
        uploadButton.setOnClickListener(listener);
    }

    private int getVerticalOffset() {
        return verticalOffset;
    }

    /**
     * Removing oldView and adding it back after newView makes it the last child, drawn above
     * newView: a header holding [old] ends as [new, old].
     */
    public void swapHeaderViews(View oldView, View newView) {
        headerLayout.removeView(oldView);
        headerLayout.addView(newView);
        headerLayout.addView(oldView);
    }

    public void setTitleBar(View titleView) {
        // Removing first moves a view that is already in toolbarContent to the end, because
        // addView rejects a child that still has a parent.
        toolbarContent.removeView(titleView);
        toolbarContent.addView(titleView);
    }

    public CoordinatorTabLayout setViewPager(ViewPager viewPager) {
        this.tabLayout.setViewPager(viewPager);
        return this;
    }

    public SlidingTabLayout getTabLayout() {
        return this.tabLayout;
    }
}
