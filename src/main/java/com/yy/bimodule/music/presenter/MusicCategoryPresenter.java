/*
 * Loads music categories from a CategorySource and drives a MusicCategoryView through its loading,
 * error and success states. The source must be set with setCategoryLoader before loading. Until
 * then, loadCategories only shows a "source not set" message. The callback reports itself
 * cancelled once view is null, and detachView cancels the source.
 */
package com.yy.bimodule.music.presenter;

import com.yy.bimodule.music.AppResources;
import com.yy.bimodule.music.api.MusicService;
import com.yy.bimodule.music.bean.MusicCategory;
import com.yy.bimodule.music.source.CategorySource;
import com.yy.bimodule.music.view.MusicCategoryView;

import java.util.List;

public class MusicCategoryPresenter extends CategoryBasePresenter<MusicCategoryView> {
    private static final String TAG = "e";

    public MusicCategoryPresenter(MusicCategoryView view) {
        super(view);
    }

    public void setCategoryLoader(CategorySource categoryLoader) {
        this.categoryLoader = categoryLoader;
    }

    public void loadCategories() {
        // Without a source no request is made and the loading indicator is never shown.
        if (categoryLoader == null) {
            view.showMessageRes(AppResources.StringRes.ms_data_source_is_not_set);
            return;
        }
        view.showCategoryLoading();
        categoryLoader.loadCategories(new MusicService.MusicCallback() {
            @Override
            public void onSuccess(int requestId, Object result, boolean fromCache) {
                deliver(requestId, (List<MusicCategory>) result, fromCache);
            }

            @Override
            public boolean isCancelled() {
                return view == null;
            }

            @Override
            public void onNetworkError(int requestId, String error, boolean fromCache) {
                view.hideCategoryLoading();
                // Messages and the error state appear only when fromCache is true; otherwise a
                // network error just hides the loading indicator. A request id of -20005 picks the
                // no-network string. Any other id is formatted into the load-failed string.
                if (fromCache) {
                    if (requestId == -20005) {
                        view.showMessageRes(AppResources.StringRes.load_nor_net_null);
                    } else {
                        view.showCategoryMessage(view.getContext().getString(AppResources.StringRes.ms_load_failed_by,
                                requestId));
                    }
                    view.showCategoryError();
                }
            }

            @Override
            public void onServerError(int requestId, String error, boolean fromCache) {
                view.hideCategoryLoading();
                // A server error shows the formatted failure only when fromCache is true. It never
                // switches the view to the error state.
                if (fromCache) {
                    view.showCategoryMessage(view.getContext().getString(AppResources.StringRes.ms_load_failed_by,
                            requestId));
                }
            }

            public void deliver(int requestId, List<MusicCategory> categories, boolean fromCache) {
                view.hideCategoryLoading();
                view.showCategories(categories, fromCache);
            }
        });
    }

    @Override
    public void detachView() {
        // The view is detached first, then any request in flight is cancelled through the source.
        super.detachView();
        if (categoryLoader != null) {
            categoryLoader.cancel();
        }
    }
}
