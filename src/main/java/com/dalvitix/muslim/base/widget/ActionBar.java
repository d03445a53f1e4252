/*
 * Builds a horizontal title bar in code, with a back icon on the left followed by a title text,
 * both centred vertically. Each constructor runs initView, so the two child views exist before any
 * setter is called, and the setters and getReturnView then work on those stored children. No click
 * handling is attached here, so callers wire the back action through the view returned by
 * getReturnView.
 */
package com.dalvitix.muslim.base.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.thread.ResourceHelper;

public class ActionBar extends LinearLayout {

    private ImageView backImageView;
    private TextView titleView;

    public ActionBar(Context context) {
        super(context);
        initView(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);

        LayoutParams layoutParams;

        backImageView = new ImageView(context);
        backImageView.setBackgroundResource(R.drawable.common_hot_area_bg_selector);
        backImageView.setImageResource(R.drawable.common_return_icon);
        backImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Sizes go through ResourceHelper.dpToPx, so the 44dp square touch area and its 4dp and
        // 1dp side margins scale with the screen.
        layoutParams = new LayoutParams(ResourceHelper.dpToPx(44f), ResourceHelper.dpToPx(44f));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = ResourceHelper.dpToPx(4f);
        layoutParams.rightMargin = ResourceHelper.dpToPx(1f);
        addView(backImageView, layoutParams);

        titleView = new TextView(context);
        // Opaque dark grey by default; setTextSize without a unit reads 18 as scaled pixels.
        titleView.setTextColor(0xff333333);
        titleView.setTextSize(18);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(titleView, layoutParams);
    }

    /**
     * The int form is taken by TextView as a string resource id, not as text to show.
     */
    public void setTitle(int title) {
        titleView.setText(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    public void setBackImageResource(@DrawableRes int resid) {
        backImageView.setImageResource(resid);
    }

    /**
     * Replaces the selector background set in initView, not the icon itself.
     */
    public void setBackBackgroundResource(@DrawableRes int resid) {
        backImageView.setBackgroundResource(resid);
    }

    public ImageView getReturnView() {
        return backImageView;
    }

}
