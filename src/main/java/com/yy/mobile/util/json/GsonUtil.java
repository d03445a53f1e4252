/*
 * Converts objects to and from JSON through one static Gson, which is built once when the class
 * loads. Int64, Uint8, Uint16, Uint32 and Uint64 are written through NumberSerializer. Only a
 * serializer is registered, so Gson reads those types with its default handling. Writing catches
 * any failure, but reading lets Gson's exceptions reach the caller.
 */
package com.yy.mobile.util.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yy.mobile.util.log.LogFacade;
import com.yy.mobile.yyprotocol.core.Int64;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.Uint8;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtil {
    /**
     * Public and not final, so a caller may replace it, and every method here then uses the
     * replacement.
     */
    public static Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Int64.class, new NumberSerializer());
        builder.registerTypeAdapter(Uint8.class, new NumberSerializer());
        builder.registerTypeAdapter(Uint16.class, new NumberSerializer());
        builder.registerTypeAdapter(Uint32.class, new NumberSerializer());
        builder.registerTypeAdapter(Uint64.class, new NumberSerializer());
        // A map whose keys serialize to JSON objects or arrays is written as an array of key/value
        // pairs instead of using each key's toString.
        builder.enableComplexMapKeySerialization();
        gson = builder.create();
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJsonElement(JsonElement json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);

    }

    public static String toJson(Object object) {
        // Returned when Gson throws, after the error is logged, so an object that cannot be
        // serialized yields "{}" instead of an exception.
        String json = "{}";
        try {
            json = gson.toJson(object);
        } catch (Throwable e) {
            LogFacade.logThrowable("JsonParser", "wangsong", e);
        }
        return json;
    }

    /**
     * Converts elements in array order with the shared Gson; an empty array gives an empty list.
     */
    public static <T> List<T> fromJsonArray(JsonArray jsonArray,
                                            Class<T> t) throws Exception {
        List<T> list = new ArrayList<T>();
        for (JsonElement element : jsonArray) {
            list.add(fromJsonElement(element, t));
        }
        return list;
    }

    // Writes the protocol number wrappers as plain JSON numbers
    private static class NumberSerializer implements JsonSerializer<Number> {
        @Override
        public JsonElement serialize(Number src, Type typeOfSrc,
                                          JsonSerializationContext context) {
            // Wraps the value as a numeric JsonPrimitive, so a registered wrapper is written as a
            // bare JSON number and not as an object of its fields.
            return new JsonPrimitive(src);
        }
    }
}
