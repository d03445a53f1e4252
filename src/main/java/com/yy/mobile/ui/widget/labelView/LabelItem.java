/*
 * Plain mutable holder describing one label's text, colour and size, plus an optional delete
 * button's text and style.
 */
package com.yy.mobile.ui.widget.labelView;

public class LabelItem{
    public String text;
    public int textColor;
    public float textSize;

    //是否有删除按钮
    public boolean deletable;
    //删除按钮上的字体
    public String deleteText;
    public int deleteTextColor;
    public float deleteTextSize;
}
