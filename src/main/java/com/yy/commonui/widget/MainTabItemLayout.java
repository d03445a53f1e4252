package com.yy.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.commonui.AppResources;

public class MainTabItemLayout extends RelativeLayout implements View.OnClickListener{

    private ImageView tabIcon;
    private TextView  tabName;

    private View unreadDot;

    private String tabTag;

    private OnTabClickListener tabClickListener;

    /**
     * This is the only constructor. Attributes are read after inflation because applyAttributes
     * writes to the inflated views.
     */
    public MainTabItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppResources.Layout2.main_tab_layout, this);
        tabIcon = (ImageView) findViewById(AppResources.Id.tab_icon);
        tabName = (TextView) findViewById(AppResources.Id.tab_name);
        unreadDot = findViewById(AppResources.Id.me_msg_unread_reddot);
        applyAttributes(attrs);
        setOnClickListener(this);
    }

    private void applyAttributes(AttributeSet attrs) {
        Context context = getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.MainTabItemLayout);
        Drawable iconDrawable = typedArray.getDrawable(AppResources.Styleable.MainTabItemLayout_mainTabIcon);
        String name = typedArray.getString(AppResources.Styleable.MainTabItemLayout_android_text);
        // Must name a color or color-state-list resource, since it is passed to getColorStateList.
        int nameColorResId = typedArray.getResourceId(AppResources.Styleable.MainTabItemLayout_mainTabColor, 0xff09a353);
        float iconWidth = typedArray.getDimension(AppResources.Styleable.MainTabItemLayout_mainTabIconWidth, -1);
        float iconHeight = typedArray.getDimension(AppResources.Styleable.MainTabItemLayout_mainTabIconHeight, -1);
        int tabTextVisibility = typedArray.getInt(AppResources.Styleable.MainTabItemLayout_mainTabTextVisibility, 0);
        // All values are read before recycling; the TypedArray must not be used after this.
        typedArray.recycle();

        tabIcon.setImageDrawable(iconDrawable);
        tabName.setText(name);
        tabName.setTextColor(getResources().getColorStateList(nameColorResId));

        // The -1 defaults mean the icon size changes only when both dimensions are given.
        if (iconWidth >= 0 && iconHeight >= 0) {
            tabIcon.getLayoutParams().width = (int)iconWidth;
            tabIcon.getLayoutParams().height = (int)iconHeight;
        }

        // Passed straight through, so the attribute must be 0, 4 or 8 (VISIBLE, INVISIBLE, GONE).
        // The default 0 shows the text.
        tabName.setVisibility(tabTextVisibility);
    }

    public void setUnreadDotVisible(boolean visible) {
        // INVISIBLE keeps the dot's space, so the layout does not shift.
        unreadDot.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        tabIcon.setSelected(selected);
        tabName.setSelected(selected);
    }

    public void setTabListener(OnTabClickListener tabClickListener, String tabTag) {
        this.tabClickListener = tabClickListener;
        this.tabTag = tabTag;
    }

    public String getTabTag() {
        return tabTag;
    }

    @Override
    public void onClick(View view) {
        if (tabClickListener != null) {
            tabClickListener.onTabClick(this);
        }
    }

    public interface OnTabClickListener {

        void onTabClick(MainTabItemLayout tab);
    }
}
