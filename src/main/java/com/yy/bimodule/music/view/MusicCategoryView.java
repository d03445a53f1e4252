/*
 * Screen contract that MusicCategoryPresenter drives: loading and error states, message text from
 * a string or resource, the category list, and a context for formatting strings.
 */
package com.yy.bimodule.music.view;

import android.content.Context;
import android.support.annotation.StringRes;

import com.yy.bimodule.music.base.marker.Marker;
import com.yy.bimodule.music.bean.MusicCategory;

import java.util.List;

public interface MusicCategoryView extends Marker {
    void showCategoryLoading();

    void hideCategoryLoading();

    void showCategoryError();

    void showCategoryMessage(String error);

    Context getContext();

    void showMessageRes(@StringRes int str);

    void showCategories(List<MusicCategory> list, boolean isFromCache);
}
