/*
 * Mutable set of share parameters: target platform, notification icon and title, text, links,
 * local and remote media, and flags. Its string fields default to empty rather than null, but
 * imagePaths starts as null.
 */
package com.duowan.baseapi.service.share.wrapper;

import android.content.Context;
import android.graphics.Bitmap;

public class ShareRequest {

    /**
     * Static, so all requests share it; it is 0 until assigned.
     */
    public static int defaultNotificationIcon;

    public PlatformDef platform;
    /**
     * Copies defaultNotificationIcon when the request is constructed, so later changes to the
     * static do not reach existing requests.
     */
    public int notificationIcon = defaultNotificationIcon;
    //通知栏标题
    public String notificationTitle = "";
    // 标题
    public String title = "";

    /**
     * titleUrl是标题的网络链接
     */
    public String titleUrl = "";

    @Deprecated
    public Context context;

    // text是分享文本
    public String text = "";
    /**
     * imagePath是图片的本地路径
     */
    public String imagePath = "";
    public String imageUrl = "";
    @Deprecated
    public Bitmap imageData;

    /**
     * url是分享的网络链接
     */
    public String url = "";

    /**
     * filePath是待分享的本地文件路径
     */
    public String filePath = "";

    public boolean showText = true;
    /**
     * musicUrl是音乐的网络路径
     */
    public String musicUrl = "";

    /**
     * 0x80000000 sets only the top bit, which as an int is Integer.MIN_VALUE, a negative number.
     */
    public int shareFlags = 0x80000000;

    public String[] imagePaths = null;

    /**
     * Prints most fields but leaves out shareFlags, musicUrl and imagePaths; platform prints as
     * the enum constant's name.
     */
    @Override
    public String toString() {
        return "ShareRequest{" +
                ", notificationIcon=" + notificationIcon +
                ", notificationTitle='" + notificationTitle + '\'' +
                ", title='" + title + '\'' +
                ", titleUrl='" + titleUrl + '\'' +
                ", context=" + context +
                ", text='" + text + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", imageData=" + imageData +
                ", url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                ", showText=" + showText +
                ", plateform='" + platform + '\'' +
                '}';
    }
}
