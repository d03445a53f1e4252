/*
 * Response holding a list of MaterialListBanner entries; @Keep keeps its field from being renamed.
 */
package com.dalvitix.muslim.biz.material.list.pojo;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class GetMaterialCateRsp {
    public ArrayList<MaterialListBanner> banner;
}
