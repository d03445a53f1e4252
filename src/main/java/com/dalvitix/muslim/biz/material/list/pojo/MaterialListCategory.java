/*
 * Same shape and Gson mapping as MaterialListBanner, with @SerializedName binding the snake_case
 * keys; the one difference is the type of excludeCountries.
 */
package com.dalvitix.muslim.biz.material.list.pojo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MaterialListCategory {

    public String channel;
    public String disable;
    public String icon;
    public String id;
    public String img;
    public String name;
    public String position;
    public String sort;
    public String status;
    public String text;
    public String type;
    public String url;
    public String version;
    @SerializedName("bi_id")
    public String biId;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("exclude_countries")
    public Object excludeCountries;
    @SerializedName("include_countries")
    public String includeCountries;
    @SerializedName("update_time")
    public String updateTime;
}
