/*
 * Defines the music data service: a session key lookup, paged requests for categories, a
 * category's music page and search results, a task cancel by id and a keyed event post. Request
 * results come back through a generic callback that reports success, a server error or a network
 * error. Each report carries a cancellation flag, and the callback also exposes isCancelled for
 * the caller to poll.
 */
package com.yy.bimodule.music.api;

import com.yy.bimodule.music.bean.MusicCategory;
import com.yy.bimodule.music.bean.MusicResponse;

import java.util.List;

public interface MusicService {

    String getSessionKey();

    void requestCategories(int page, @MusicApi.SourceMarker int source, MusicCallback<List<MusicCategory>> callback);

    void requestMusicPage(int page, @MusicApi.SourceMarker int source, int category_id, long last_id, MusicCallback<MusicResponse> callback);

    void requestSearchResults(@MusicApi.SourceMarker int source, int page, String key, MusicCallback<MusicResponse> callback);

    void cancel(int taskId);

    void postEvent(String key, Object arg0);

    public interface MusicCallback<T> {

        boolean isCancelled();

        void onSuccess(int code, T data, boolean canceld);

        void onServerError(int status, String msg, boolean canceld);

        void onNetworkError(int status, String msg, boolean canceld);
    }
}
