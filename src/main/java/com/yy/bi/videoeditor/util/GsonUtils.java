/*
 * Serializes objects to JSON through one shared Gson that leaves characters such as < > &
 * unescaped, or through a caller-supplied Gson via toJsonWith.
 */
package com.yy.bi.videoeditor.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

    public static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            .create();

    public static String toJson(Object obj) {
        return toJsonWith(GSON, obj);
    }

    public static String toJsonWith(Gson gson, Object obj) {
        return gson.toJson(obj);
    }
}
