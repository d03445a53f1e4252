/*
 * A bottom bar that inflates its own layout into itself and reads an active color and a background
 * color from XML attributes. It keeps separate lists for items, tabs and secondary tabs. The two
 * listener interfaces declare no methods.
 */
package com.duowan.baseui.bottomnavi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.duowan.baseui.R;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout {

    /**
     * 底bar主逻辑的item容器
     */
    private List<BottomNavigationItem> items = new ArrayList<>();

    /**
     * 底bar上添加的tab
     */
    private List<BottomNavigationTab> tabs = new ArrayList<>();

    private List<BottomNavigationTab> secondaryTabs = new ArrayList<>();

    /**
     * active 状态 颜色
     */
    private int activeColor;

    /**
     * 背景颜色
     */
    private int mBackgroundColor;


    /**
     * Attributes are read before the layout is inflated, so both colors are already set when the
     * child views are created.
     */
    public BottomNavigationBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init();
    }

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        // A bar created in code gets null attrs and falls back to the same black and white
        // defaults used for missing attributes.
        if (attrs != null) {
            // Passes 0 as both the default style attribute and the default style resource, so this
            // constructor's defStyleAttr does not affect the values read.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BottomNavigationBar, 0, 0);
            activeColor =
                    a.getColor(R.styleable.BottomNavigationBar_bnbActiveColor,
                            Color.BLACK);

            mBackgroundColor =
                    a.getColor(R.styleable.BottomNavigationBar_bnbBackgroundColor,
                            Color.WHITE);
            // The TypedArray is recycled after both reads and is not used again.
            a.recycle();
        } else {
            activeColor = Color.BLACK;
            mBackgroundColor = Color.WHITE;
        }
    }

    private void init() {
        // Passing this view as the root attaches the layout's views as its children.
        inflate(getContext(), R.layout.layout_bottom_navigation_bar, this);
    }

    public interface OnTabClickListener {

    }


    public interface OnNavigationListener {

    }
}
