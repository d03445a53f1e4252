/*
 * Declares two config endpoints as request-building methods, one GET and one POST. The POST takes
 * one header string and one body string. Each returns an IRequest typed to ConfigResponse rather
 * than a result, so callers drive the request themselves.
 */
package tv.athena.config.api;

import java.util.Map;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import tv.athena.config.manager.data.ConfigResponse;
import tv.athena.http.api.IRequest;
import tv.athena.http.api.annotations.Body;
import tv.athena.http.api.annotations.Get;
import tv.athena.http.api.annotations.GetParamMap;
import tv.athena.http.api.annotations.Header;
import tv.athena.http.api.annotations.Post;

@Metadata
public interface ConfigApi {

    /**
     * GET 请求
     * 通过@GetParamMap注解把参数拼接到url地址后
     */
    @NotNull
    @Get
    IRequest<ConfigResponse> getConfig(@NotNull @GetParamMap Map<String, String> params);

    /**
     * POST 请求
     */
    @NotNull
    @Post
    IRequest<ConfigResponse> postConfig(@Header @NotNull String header, @Body @NotNull String data);

}
