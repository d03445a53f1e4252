/*
 * Holds one page of material items with the total page and item counts, the current page number
 * and a DataFrom value.
 */
package com.dalvitix.muslim.biz.material.pojo;

import android.support.annotation.Keep;

import com.yy.network.util.DataFrom;

import java.io.Serializable;
import java.util.List;

@Keep
public class MaterialListRsp implements Serializable {
    public List<MaterialItem> list;
    public int totalPageCount;
    public int totalCount; //总数量
    public int mCurrPage; //当前页码
    public DataFrom dataFrom;
}
