/*
 * One bottom bar tab that inflates an icon and a text view into itself. Its mode decides whether
 * the text is shown. The remaining setters store the resource IDs, colors, position and click flag
 * in fields for callers to read back.
 */
package com.duowan.baseui.bottomnavi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.baseui.R;

public class BottomNavigationTab extends LinearLayout {

    /**
     * 未选中资源
     */
    private int unSelectRes;

    /**
     * 选中资源
     */
    private int selectRes;

    /**
     * active 状态 颜色
     */
    private int activeColor;

    /**
     * 背景颜色
     */
    private int mBackgroundColor;

    /**
     * item的内容
     */
    private String content;

    /**
     * text
     */
    private TextView textView;

    /**
     * 图标
     */
    private ImageView icon;

    /**
     * 位置
     */
    private int mPosition;

    /**
     * 是否是单纯点击
     */
    private boolean simpleClick;


    /**
     * Field initializers run before the constructor body calls init(). The first
     * updateTextVisibility call therefore sees ICON_AND_TEXT and shows the text.
     */
    private BottomNavigationItem.Mode mode = BottomNavigationItem.Mode.ICON_AND_TEXT;

    public BottomNavigationTab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BottomNavigationTab(@NonNull Context context) {
        this(context, null);
    }

    public BottomNavigationTab(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // With this view as the root, inflate returns this view, so the lookups below search the
        // newly attached children.
        View view = inflate(getContext(), R.layout.layout_bottom_navigation_tab, this);
        textView = (TextView) view.findViewById(R.id.text);
        icon = (ImageView) view.findViewById(R.id.icon);
        // Must run after textView is assigned, because updateTextVisibility dereferences it.
        updateTextVisibility();
    }

    public int getSelectRes() {
        return selectRes;
    }

    public void setSelectRes(int selectRes) {
        this.selectRes = selectRes;
    }

    public int getUnSelectRes() {
        return unSelectRes;
    }

    public void setUnSelectRes(int unSelectRes) {
        this.unSelectRes = unSelectRes;
    }

    public BottomNavigationItem.Mode getMode() {
        return mode;
    }

    public void setMode(BottomNavigationItem.Mode mode) {
        this.mode = mode;
        // Applies the new mode immediately. A null mode throws a NullPointerException in the
        // switch.
        updateTextVisibility();
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    /**
     * Stores the color without calling the View implementation, so this call does not change the
     * background that is drawn.
     */
    @Override
    public void setBackgroundColor(int mBackgroundColor) {
        this.mBackgroundColor = mBackgroundColor;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public int getActiveColor() {
        return activeColor;
    }

    public void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
    }

    private void setIconRes(int res) {
        icon.setImageResource(res);
    }

    public void setText(String content) {
        this.content = content;
    }

    public void setSimpleClick(boolean simpleClick) {
        this.simpleClick = simpleClick;
    }

    private void updateTextVisibility() {
        switch (mode) {
            case ICON:
                // GONE, unlike INVISIBLE, removes the text from layout, so the icon alone takes up
                // the tab's space.
                textView.setVisibility(GONE);
                break;
            case ICON_AND_TEXT:
                textView.setVisibility(VISIBLE);
                break;
        }
    }
}
