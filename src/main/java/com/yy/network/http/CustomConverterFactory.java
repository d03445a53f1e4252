/*
 * Parses the body as one JSON object and fills a new HttpResponse field by field. Only data is
 * bound by Gson, to the type argument of the declared return type. Any runtime failure while
 * parsing becomes an IOException, and the body is closed however convert ends.
 */
package com.yy.network.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.yy.network.http.respon.HttpResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads HttpResponse replies: code and msg always, data as the declared type. A data value of
 * another shape (a failed reply often carries "" or []) leaves data null, so the caller still sees
 * the code and message. Other types are left to the next factories.
 */
public class CustomConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A raw HttpResponse, with no type argument, is declined too.
        if (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != HttpResponse.class) {
            return null;
        }
        // For HttpResponse<List<Item>> this is List<Item>, so Gson keeps the element type when
        // binding data.
        final Type dataType = ((ParameterizedType) type).getActualTypeArguments()[0];
        return new Converter<ResponseBody, HttpResponse<Object>>() {
            @Override
            public HttpResponse<Object> convert(ResponseBody body) throws IOException {
                try {
                    // An empty body or a top-level array makes getAsJsonObject throw, which ends
                    // as the IOException below.
                    JsonObject json = new JsonParser().parse(body.charStream()).getAsJsonObject();
                    HttpResponse<Object> response = new HttpResponse<>();
                    // A missing code reads as 0; a non-numeric one throws and fails the whole
                    // reply.
                    response.code = json.has("code") ? json.get("code").getAsInt() : 0;
                    response.msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
                    JsonElement data = json.get("data");
                    if (data != null && !data.isJsonNull()) {
                        try {
                            response.data = gson.fromJson(data, dataType);
                        } catch (JsonSyntaxException e) {
                            // Caught here rather than by the outer catch, so wrongly shaped data
                            // keeps code and msg instead of failing the whole reply.
                            response.data = null;
                        }
                    }
                    return response;
                } catch (RuntimeException e) {
                    throw new IOException("bad reply: " + e.getMessage(), e);
                } finally {
                    body.close();
                }
            }
        };
    }
}
