/*
 * Fetches the category list through the request source registered in MusicCallbackHolder. Each
 * result is relayed to the caller's callback, with success data cast to a list of categories.
 * Requests are tagged with this object's hashCode, which cancel passes back so the holder can drop
 * them.
 */
package com.yy.bimodule.music.source;

import android.util.Log;

import com.yy.bimodule.music.MusicCallbackHolder;
import com.yy.bimodule.music.api.MusicService;
import com.yy.bimodule.music.bean.MusicCategory;

import java.util.List;

public class CategorySourceImpl implements CategorySource{

    private static final String TAG = "e";

    @Override
    public void loadCategories(final MusicService.MusicCallback<List<MusicCategory>> callback) {

        if (callback == null) {
            Log.d(TAG, "callback is null");
            return;
        }

        // With no source registered the caller still gets an answer: a network error with code
        // -99999 and isLocalCacheData false.
        if (MusicCallbackHolder.getCallback() == null) {
            callback.onNetworkError(-99999, "没有设置module数据请求源", false);
            return;
        }

        // hashCode is evaluated in this method, so it is the CategorySourceImpl's own and matches
        // the id used in cancel; 2 is passed as the request type.
        MusicCallbackHolder.getCallback().requestCategories(hashCode(), 2, new MusicService.MusicCallback() {
            @Override
            public void onSuccess(int requestCode, Object data, boolean isLocalCacheData) {
                // Unchecked cast: the holder's callback is raw, so the element type is not
                // verified here.
                List<MusicCategory> cates = (List<MusicCategory>) data;
                if (callback != null) {
                    callback.onSuccess(requestCode, cates, isLocalCacheData);
                }
            }

            @Override
            public void onServerError(int requestCode, String message, boolean isLocalCacheData) {
                if (callback != null) {
                    callback.onServerError(requestCode, message, isLocalCacheData);
                }
            }

            @Override
            public void onNetworkError(int requestCode, String message, boolean isLocalCacheData) {
                if (callback != null) {
                    callback.onNetworkError(requestCode, message, isLocalCacheData);
                }
            }

            @Override
            public boolean isCancelled() {
                return callback != null ? callback.isCancelled() : true;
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
