/*
 * Screen contract that MusicPresenter drives for paged music lists. appendMusic is called on the
 * presenter's background thread, and showMusic afterwards on the main looper.
 */
package com.yy.bimodule.music.view;

import android.content.Context;
import android.support.annotation.StringRes;

import com.yy.bimodule.music.base.marker.Marker;
import com.yy.bimodule.music.bean.MusicEntry;

import java.util.List;

public interface MusicPagedView extends Marker {
    void showErrorRes(@StringRes int str, boolean isRefresh);

    void appendMusic(List<MusicEntry> list, boolean isFromCache, boolean isRefresh);

    void showMusic(List<MusicEntry> list, boolean isFromCache, boolean isRefresh);

    void showEmpty(boolean isRefresh);

    Context getContext();

    void setRefreshing(boolean isRefreshing);

    void setLoadingMore(boolean isLoadingMore);

    void loadMoreEnd();

    /**
     * Here and in the other methods, isRefresh is true for a forced refresh and false for a
     * further page.
     */
    void showError(String error, boolean isRefresh);
}
