/*
 * Loads one category's music in pages through the request source in MusicCallbackHolder. The
 * nextBeginId field serves as both the paging cursor and the first-page flag. It is null until the
 * first request, then set to 0 for a refresh or to the server's nextBeginId after each success.
 * Requests are tagged with this object's hashCode so cancel can drop them.
 */
package com.yy.bimodule.music.source;

import android.util.Log;

import com.yy.bimodule.music.MusicCallbackHolder;
import com.yy.bimodule.music.api.MusicService;
import com.yy.bimodule.music.bean.MusicEntry;
import com.yy.bimodule.music.bean.MusicResponse;

import java.util.List;

public class MusicListSourceImpl implements MusicListSource {

    private static final String TAG = "d";

    private int cateId;
    private Long nextBeginId;
    private int loadType;

    public MusicListSourceImpl(int cateId) {
        this.cateId = cateId;
    }

    @Override
    public void loadMusicList(boolean isRefresh, final MusicService.MusicCallback<List<MusicEntry>> callback) {
        if (callback == null) {
            Log.d(TAG, "callback is null");
            return;
        }

        if (MusicCallbackHolder.getCallback() == null) {
            callback.onNetworkError(-99999, "没有设置module数据请求源", false);
            return;
        }

        // Checked before nextBeginId is assigned below, so only the first call of an instance uses
        // load type 2. Later calls, refreshes included, use 0, because afterwards the field is
        // only ever set to 0 or to a server value.
        if (isFirstPage()) {
            loadType = 2;
            if (isRefresh) {
                this.nextBeginId = 0L;
            } else if (nextBeginId == null) {//防止为空
                this.nextBeginId = 0L;
            }
        } else {//点击加载更多
            loadType = 0;
            if (isRefresh) {
                this.nextBeginId = 0L;
            } else if (nextBeginId == null) {//防止为空
                this.nextBeginId = 0L;
            }
        }

        // Example: the first call sends type 2 with begin 0; if the reply's nextBeginId is 40, the
        // next call sends type 0 with 40, and a refresh sends type 0 with 0.
        MusicCallbackHolder.getCallback().requestMusicPage(hashCode(), loadType, cateId, nextBeginId.longValue(), new MusicService.MusicCallback() {
            @Override
            public void onSuccess(int requestCode, Object data, boolean isLocalCacheData) {
                MusicResponse response = (MusicResponse) data;
                // Saved before the caller is notified, so getNextBeginId already returns the new
                // cursor inside onSuccess.
                nextBeginId = response.nextBeginId;
                Log.d(TAG, "onResult.nextBeginId" + nextBeginId);
                callback.onSuccess(requestCode, (List<MusicEntry>) response.musicEntries, isLocalCacheData);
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

    @Override
    public Long getNextBeginId() {
        return nextBeginId;
    }

    public boolean isFirstPage() {
        return nextBeginId == null;
    }
}
