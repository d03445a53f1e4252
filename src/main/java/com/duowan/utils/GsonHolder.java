/*
 * Holds one shared Gson, built at class load, that serializes non-string map keys as structured
 * JSON.
 */
package com.duowan.utils;

/**
 * Gson Holder
 */
public class GsonHolder {
    public static final com.google.gson.Gson GSON;
    static {
        GSON = new com.google.gson.GsonBuilder()
                .enableComplexMapKeySerialization()
                .create();
    }
}
