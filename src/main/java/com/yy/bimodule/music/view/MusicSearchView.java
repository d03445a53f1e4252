/*
 * Screen contract that SearchPresenterImpl drives: loading and empty states, results that replace
 * or extend the list, load-more status, and error text from a string or resource. showSearchResult
 * is called on the background handler thread, before the main-thread update.
 */
package com.yy.bimodule.music.view;

import android.support.annotation.StringRes;

import com.yy.bimodule.music.base.marker.Marker;
import com.yy.bimodule.music.bean.MusicEntry;

import java.util.List;

public interface MusicSearchView extends Marker {
    void showSearchError(CharSequence charSequence);

    void showDefaultLoading();

    void hideLoading();

    void hideEmptyState();

    void showSearchResult(List<MusicEntry> list);

    void showRefreshedResult(List<MusicEntry> list);

    void showMoreResult(List<MusicEntry> list);

    void showSearchFailure();

    void showEmptyResult();

    void showMessageRes(@StringRes int str);

    void loadMoreComplete();

    void loadMoreEnd(boolean isError);

    void loadMoreFail();

    void showLoadMoreError(String error);
}
