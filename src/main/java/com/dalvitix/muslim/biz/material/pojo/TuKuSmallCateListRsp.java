/*
 * Holds a small-category list response: result code, message and the list of category strings.
 */
package com.dalvitix.muslim.biz.material.pojo;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class TuKuSmallCateListRsp implements Serializable {
    public int code;
    public String msg;
    public List<String> list;
}
