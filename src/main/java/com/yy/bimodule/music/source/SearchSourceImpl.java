/*
 * Sends a keyword search with type 0 through the request source registered in MusicCallbackHolder,
 * and passes the MusicResponse and any error straight to the caller. Requests are tagged with this
 * object's hashCode so cancel can drop them.
 */
package com.yy.bimodule.music.source;

import android.util.Log;

import com.yy.bimodule.music.MusicCallbackHolder;
import com.yy.bimodule.music.api.MusicService;
import com.yy.bimodule.music.bean.MusicResponse;

public class SearchSourceImpl implements SearchSource{

    @Override
    public void loadSearchResults(String keyWords, final MusicService.MusicCallback<MusicResponse> callback) {
        if (callback == null) {
            Log.d("SearchDataSourceImpl", "at loadData(), callback is null");
            return;
        }

        // Unlike the category and list sources, a missing request source is only logged here; the
        // callback gets no result at all.
        if (MusicCallbackHolder.getCallback() == null) {
            Log.d("SearchDataSourceImpl", "at loadData: getMusicModuleTransfer() is null");
            return;
        }

        // hashCode is evaluated in this method, so it is the SearchSourceImpl's own and matches
        // the id that cancel sends.
        MusicCallbackHolder.getCallback().requestSearchResults(hashCode(), 0, keyWords, new MusicService.MusicCallback() {
            @Override
            public void onSuccess(int requestCode, Object data, boolean isLocalCacheData) {
                MusicResponse response = (MusicResponse) data;
                callback.onSuccess(requestCode, response, isLocalCacheData);
            }

            @Override
            public void onServerError(int requestCode, String message, boolean isLocalCacheData) {
                callback.onServerError(requestCode, message, isLocalCacheData);
            }

            @Override
            public void onNetworkError(int requestCode, String message, boolean isLocalCacheData) {
                callback.onNetworkError(requestCode, message, isLocalCacheData);
            }

            @Override
            public boolean isCancelled() {
                return callback.isCancelled();
            }
        });
    }

    @Override
    public void cancel() {
        if (MusicCallbackHolder.getCallback() != null) {
            MusicCallbackHolder.getCallback().cancel(hashCode());
        }
    }
}
