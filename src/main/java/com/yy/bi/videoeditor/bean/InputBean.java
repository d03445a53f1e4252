/*
 * Describes one user-editable input slot of a template, filled from JSON by Gson through the
 * SerializedName keys. InputUIParser picks the editor component from type, compared
 * case-insensitively with the TYPE_ constants, and a slot whose type matches none of them gets no
 * component. string_type, multiline, auto_wrap_length and the tts_ fields refine text inputs,
 * while keys and dropdown carry nested lists. Fields with an initial value keep it when the JSON
 * leaves that key out. Serializable so the whole list can travel inside VideoEditOptions.
 */
package com.yy.bi.videoeditor.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @className: InputBean
 * @packageName: com.yy.bi.videoeditor.bean
 */
@Keep
public class InputBean implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("tips")
    public String tips;

    @SerializedName("title")
    public String title;

    @SerializedName("font_name")
    public String font_name;

    @SerializedName("font_path")
    public String font_path;

    @SerializedName("tts_name")
    public String tts_name;

    @SerializedName("tts_path")
    public String tts_path;

    /**
     * Accepted values of type; InputUIParser handles each of these five and logs and skips any
     * other value, including null.
     */
    public static final String TYPE_STRING = "string";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_MUSIC = "music";
    public static final String TYPE_EFFECT = "effect";


    @SerializedName("type")
    public String type;

    @SerializedName("string_type")
    public String string_type;
    /**
     * Accepted values of string_type.
     */
    public static final String ST_CHINESE = "chinese";
    public static final String ST_ENGLISH = "english";
    public static final String ST_NUMBER = "number";
    public static final String ST_REGULAR = "regular"; //正则表达式
    public static final String ST_DATE = "date";
    public static final String ST_TIME = "time";


    @SerializedName("height")
    public int height;

    @SerializedName("width")
    public int width;

    @SerializedName("path")
    public String path;

    @SerializedName("uiinfo_path")
    public String uiinfo_path;

    @SerializedName("max_length")
    public int max_length;

    @SerializedName("mask")
    public String mask;

    // 资源替换 map
    @SerializedName("keys")
    public List<Key> keys;


    // 下拉选择组件，限定选择范围
    @SerializedName("dropdown")
    public List<Dropdown> dropdown;

    /**
     * One entry of keys, pairing a key string with replace_value and a start and an end index.
     */
    public static class Key implements Serializable {

        @SerializedName("key")
        public String key;

        @SerializedName("replace_value")
        public String replace_value;

        @SerializedName("start_index")
        public int start_index;


        @SerializedName("end_index")
        public int end_index;

    }

    /**
     * 图片选择裁剪比例类型
     */
    @SerializedName("aspectRatioType")
    public int aspectRatioType = 3;

    /**
     * tts_volume, tts_speed and tts_pit all default to -1 when the JSON does not set them.
     */
    @SerializedName("tts_volume")
    public int tts_volume = -1;

    @SerializedName("tts_speed")
    public int tts_speed = -1;

    @SerializedName("tts_pit")
    public int tts_pit = -1;


    /**
     * 标记文本输入框样式为多行输入文本
     */
    @SerializedName("multiline")
    public int multiline = 0;


    /**
     * 多行文本时的自动换行长度，默认-1
     */
    @SerializedName("auto_wrap_length")
    public int autoWraoLength = -1;

    /**
     * 是否跳过校验,默认false
     */
    @SerializedName("ignore_valid")
    public boolean ignore_valid = false;

    /**
     * One choice offered by a dropdown list, with its own name and resource paths;
     * randomTextFromFile stays null when not given.
     */
    public static class Dropdown implements Serializable {
        @SerializedName("name")
        public String name;

        @SerializedName("path")
        public String path;

        @SerializedName("uiinfo_path")
        public String uiinfo_path;

        @SerializedName("video_path")
        public String video_path;

        @SerializedName("random_text_from_file")
        public String randomTextFromFile = null;
    }

    /**
     * Accepted values of multiline; the field itself starts at MULTILINE_OFF.
     */
    public static final int MULTILINE_OFF = 0;
    public static final int MULTILINE_ON = 1;
}
