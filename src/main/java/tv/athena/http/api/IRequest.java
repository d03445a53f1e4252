/*
 * Declares a request that runs asynchronously and delivers its typed result T through the given
 * non-null callback.
 */
package tv.athena.http.api;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import tv.athena.http.api.callback.ICallback;

@Metadata
public interface IRequest<T> {

    /**
     * 异步请求
     */
    void enqueue(@NotNull ICallback<T> callback);
}
