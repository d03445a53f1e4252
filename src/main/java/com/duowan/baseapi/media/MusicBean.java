/*
 * Plain holder of a music item's name, file path and image URL, all public, mutable and set
 * together by the constructor.
 */
package com.duowan.baseapi.media;

import android.support.annotation.Keep;

@Keep
public class MusicBean {
    public String name;
    public String path;
    public String imgUrl;

    public MusicBean(String name, String path, String imgUrl) {
        this.name = name;
        this.path = path;
        this.imgUrl = imgUrl;
    }
}
