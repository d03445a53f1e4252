/*
 * Declares a Retrofit GET to an arbitrary full URL whose response body is streamed.
 */
package com.dralavo.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {

    @Streaming
    @GET
    Observable<ResponseBody> downloadUrl(@Url String url);

}
