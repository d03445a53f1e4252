/*
 * Provides one shared Gson that writes the protocol integer wrappers as plain JSON numbers, and
 * writes maps with object keys as arrays of key-value pairs instead of key strings.
 */
package com.duowan.basesdk.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yy.mobile.yyprotocol.core.Int64;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.Uint8;

import java.lang.reflect.Type;

public class GsonHolder {
    /**
     * Only serializers are registered here, so reading these wrapper types back uses Gson's
     * default reflection-based handling.
     */
    public static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Int64.class, new NumberSerializer())
            .registerTypeAdapter(Uint8.class, new NumberSerializer())
            .registerTypeAdapter(Uint16.class, new NumberSerializer())
            .registerTypeAdapter(Uint32.class, new NumberSerializer())
            .registerTypeAdapter(Uint64.class, new NumberSerializer())
            .enableComplexMapKeySerialization()
            .create();


    // 协议数值类型按普通数字序列化
    private static class NumberSerializer implements JsonSerializer<Number> {

        @Override
        public JsonElement serialize(Number src, Type typeOfSrc, JsonSerializationContext context) {
            // The value becomes a numeric JSON primitive, so it is written unquoted from its
            // toString digits.
            return new JsonPrimitive(src);
        }
    }
}
