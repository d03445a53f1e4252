/*
 * Plain mutable holder for share text: a topic, title and description formats with their defaults,
 * an initial description and an array of words. Its toString prints every field and shows
 * shareWords element by element through Arrays.toString, which prints a null array as null.
 */
package com.duowan.baseapi.share;

import com.yy.mobile.util.ClassMarker;

import java.util.Arrays;

@ClassMarker
public class ShareDetailInfo {

    public String weiboTopic;
    public String titleFormat;
    public String defaultTitle;
    public String descFormat;
    public String defaultDesc;

    public String initDesc;

    public String[] shareWords;

    @Override
    public String toString() {
        return "ShareDetailInfo{" +
                "weiboTopic='" + weiboTopic + '\'' +
                ", titleFormat='" + titleFormat + '\'' +
                ", defaultTitle='" + defaultTitle + '\'' +
                ", descFormat='" + descFormat + '\'' +
                ", defaultDesc='" + defaultDesc + '\'' +
                ", initDesc='" + initDesc + '\'' +
                ", shareWords=" + Arrays.toString(shareWords) +
                '}';
    }
}
