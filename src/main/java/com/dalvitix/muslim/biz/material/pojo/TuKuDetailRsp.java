/*
 * Holds a page of TuKuDetail entries with the total page and entry counts.
 */
package com.dalvitix.muslim.biz.material.pojo;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class TuKuDetailRsp implements Serializable {
    public List<TuKuDetail> list;
    public int totalPageCount;
    public int totalCount;
}
