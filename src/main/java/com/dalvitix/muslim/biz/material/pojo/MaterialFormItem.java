package com.dalvitix.muslim.biz.material.pojo;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * One form field. type picks the input kind, chose lists the options for selection types, and page
 * starts at 0.
 */
@Keep
public class MaterialFormItem implements Serializable{

    public int page = 0; // 页数
    public String ratio;
    public String type; //    textbox textarea fontselect spinner spinnerArray  textbox 文本框 textarea 文本域 fontselect字体选择，spinner 下拉列表
    public String id;
    public String label; //显示字段
    public String position; // id:形参名 value:文本 length:文本最大长度
    public int length; // 设置输入字符个数
    public String color; // 恢复默认色
    public String bgcolor; // 恢复默认色
    public int tilt; // 水印角度
    public String printhit; // 右边提示字
    public String templateimg; //模板图样
    public List<SelectChose> chose; //字符设置
}
