/*
 * Holds an image-generation response: result code, message, a key, the image and screenshot URLs,
 * a share URL, a name and a pixel size, with display starting as "normal".
 */
package com.dalvitix.muslim.biz.material.pojo;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class GetImageRsp implements Serializable {
    public int code;
    public String msg; // 提示信息
    public String key; //后台处理id
    public String url; // 图片地址
    public String screenshot; // 源图片
    public String display = "normal"; //显示宽高等信息，normal 图片原始大小，wide-横版，long-竖版
    public String shareurl;
    public String name;
    public int width;
    public int height;

    @Override
    public String toString() {
        return "code:" + code +
                " msg:" + msg +
                " key:" + key +
                " url:" + url;
    }
}
