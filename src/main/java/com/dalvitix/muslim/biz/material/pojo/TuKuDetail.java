/*
 * Describes one image-library entry: id, status, type, tag, the original image with its width and
 * height, the creation time as text, and a resized image.
 */
package com.dalvitix.muslim.biz.material.pojo;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class TuKuDetail implements Serializable {
    public int sId;
    public int status;
    public String type;
    public String tag;
    public String img_original;
    public int img_original_width;
    public int img_original_height;
    public String  create_time;
    public String img_resize;
}
