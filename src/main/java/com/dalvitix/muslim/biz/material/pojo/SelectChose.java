/*
 * One option of a form field, with its value, a length, display text and an image.
 */
package com.dalvitix.muslim.biz.material.pojo;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class SelectChose implements Serializable{

    public String value; // 物理属性
    public int length ;
    public String text; // 显示文字
    public String img; // 显示图片
}
