/*
 * Runs keyword searches through a SearchSource and pages the results into a MusicSearchView.
 * Recent keywords are kept in a FileCache entry named "SearchHistory". search stores the keyword
 * and loads with PULL_DOWN; loadMore reuses the stored keyword with PULL_UP. A successful load
 * goes to SearchHandler on the background handler thread, which calls deliverResult. deliverResult
 * shows the raw result, then posts dispatchResult to the main looper, where the load type decides
 * whether the list is replaced or extended. detachView clears both queues and cancels the source.
 */
package com.yy.bimodule.music.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.bimodule.music.AppResources;
import com.yy.bimodule.music.api.MusicService;
import com.yy.bimodule.music.bean.MusicEntry;
import com.yy.bimodule.music.bean.MusicResponse;
import com.yy.bimodule.music.network.FileCache;
import com.yy.bimodule.music.source.SearchSource;
import com.yy.bimodule.music.view.MusicSearchView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchPresenterImpl extends SearchPresenter {
    /**
     * Kept as the application context rather than the context passed in, so the presenter holds
     * only the longer-lived context.
     */
    private Context mContext;
    private SearchSource searchLoader;
    private SearchHandler searchHandler;
    private Runnable pendingUpdate = null;
    private Handler mainHandler;
    /**
     * Keyword of the last search. loadMore sends it again, so it stays null until search has been
     * called.
     */
    private String keyword;
    private long pageOffset;

    public SearchPresenterImpl(Context context, MusicSearchView view) {
        super(view);
        mContext = context.getApplicationContext();

        searchHandler = new SearchHandler(getHandlerThread().getLooper(), this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void detachView() {
        super.detachView();
        searchHandler.removeMessages(1);
        searchHandler = null;
        if (pendingUpdate != null) {
            mainHandler.removeCallbacks(pendingUpdate);
        }
        if (searchLoader != null) {
            searchLoader.cancel();
        }
    }

    @Override
    public void setSearchLoader(SearchSource loader) {
        this.searchLoader = loader;
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        this.pageOffset = 0L;

        // A keyword that is null or only whitespace, such as "  ", still starts a search but is
        // not added to history.
        if (keyword != null && keyword.trim().length() > 0) {
            saveSearchHistory(keyword);
        }
        loadData(LoadType.PULL_DOWN);
    }

    @Override
    public void loadMore() {
        loadData(LoadType.PULL_UP);
    }

    private void loadData(final LoadType loadType) {
        // With no view or no source the call does nothing, so a loadMore before setSearchLoader is
        // ignored.
        if (view == null || searchLoader == null) {
            return;
        }
        // Only FIRST_IN and PULL_DOWN show the default loading indicator; a PULL_UP load shows
        // none here.
        if (loadType == LoadType.FIRST_IN || loadType == LoadType.PULL_DOWN) {
            view.showDefaultLoading();
        }
        searchLoader.loadSearchResults(keyword, new MusicService.MusicCallback() {
            @Override
            public void onSuccess(int requestId, Object result, boolean fromCache) {
                deliver(requestId, (MusicResponse) result, fromCache);
            }

            @Override
            public boolean isCancelled() {
                return view == null;
            }

            @Override
            public void onNetworkError(int requestId, String error, boolean fromCache) {
                view.hideLoading();
                // For a page load, a network error marks load-more as failed and shows a message,
                // with -20005 picking the no-network string. For a fresh search, the empty state
                // is hidden. Then -20005 shows the empty result and any other id shows the search
                // failure.
                if (loadType == LoadType.PULL_UP) {
                    view.loadMoreFail();
                    if (requestId == -20005) {
                        view.showMessageRes(AppResources.StringRes.load_nor_net_null);
                    } else {
                        view.showSearchError(mContext.getString(AppResources.StringRes.ms_load_failed_by,
                                requestId));
                    }
                } else {
                    view.hideEmptyState();
                    if (requestId == -20005) {
                        view.showEmptyResult();
                    } else {
                        view.showSearchFailure();
                    }
                }
            }


            @Override
            public void onServerError(int requestId, String error, boolean fromCache) {
                view.hideLoading();
                if (loadType == LoadType.PULL_UP) {
                    view.loadMoreFail();
                    // A non-empty server error text is shown as is. A null or empty one falls back
                    // to the load-failed string formatted with the request id.
                    if (error != null && error.length() > 0) {
                        view.showLoadMoreError(error);
                    } else {
                        view.showSearchError(mContext.getString(AppResources.StringRes.ms_load_failed_by,
                                requestId));
                    }
                } else {
                    view.hideEmptyState();
                }
            }

            public void deliver(int requestId, MusicResponse musicResponse, boolean isFromCache) {
                // A null response or null entry list becomes an empty list, so this path never
                // sends null to the handler.
                List<MusicEntry> result = musicResponse == null || musicResponse.musicEntries == null
                        ? new ArrayList<MusicEntry>() : musicResponse.musicEntries;

                Message msg = new Message();
                msg.what = 1;
                // The array order (entries, fromCache, loadType) must match what SearchHandler
                // reads back.
                msg.obj = new Object[]{result, isFromCache, loadType};
                searchHandler.sendMessage(msg);
            }
        });
    }

    public void saveSearchHistory(String query) {
        // History is stored under a fixed key; clearSearchHistory deletes that same cache file.
        FileCache.addRecentItem(mContext, "SearchHistory", query);
    }

    @Override
    public ArrayList<String> getSearchHistory() {
        ArrayList<String> result = FileCache.getRecentItems(mContext, "SearchHistory");
        return result;
    }

    @Override
    public void clearSearchHistory() {
        FileCache.deleteCacheFile(mContext, "SearchHistory");
    }

    public void deliverResult(final List<MusicEntry> musicList,
                              final boolean isFromCache, final LoadType loadType) {
        if (view != null) {
            view.showSearchResult(musicList);
        }

        if (mainHandler != null) {
            // As in loadData's delivery, only the newest pending dispatch survives. An older
            // runnable that has not yet run is removed before the new one is posted.
            if (pendingUpdate != null) {
                mainHandler.removeCallbacks(pendingUpdate);
            }
            pendingUpdate = new Runnable() {
                @Override
                public void run() {
                    dispatchResult(musicList, isFromCache, loadType);
                }
            };
            mainHandler.post(pendingUpdate);
        }
    }

    private void dispatchResult(List<MusicEntry> result, boolean pagedFromCache, LoadType loadType) {
        if (view == null) {
            return;
        }
        // Fresh loads replace the list, hide the loading and empty states, and reset load-more.
        // PULL_UP appends and completes load-more. CACHE_PRIORITY and ONLY_CACHE match neither
        // branch, so nothing changes for them.
        if (loadType == LoadType.FIRST_IN | loadType == LoadType.PULL_DOWN) {
            view.showRefreshedResult(result);
            view.hideLoading();
            view.hideEmptyState();
            view.loadMoreEnd(false);
        } else if (loadType == LoadType.PULL_UP) {
            view.showMoreResult(result);
            view.loadMoreComplete();
            view.loadMoreEnd(false);
        }
    }

    private static class SearchHandler extends Handler {
        /**
         * A weak reference lets the presenter be collected while messages are still queued; a
         * cleared reference makes handleMessage return early.
         */
        private WeakReference<SearchPresenterImpl> presenterRef;

        public SearchHandler(Looper looper, SearchPresenterImpl presenter) {
            super(looper);
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            if (msg.what != 1 || presenterRef.get() == null) {
                return;
            }
            if (!(msg.obj instanceof Object[])) {
                return;
            }
            Object[] params = (Object[]) msg.obj;
            if (params.length != 3) {
                return;
            }
            ArrayList<MusicEntry> data = (ArrayList<MusicEntry>) params[0];
            boolean isFromCache = (Boolean) params[1];
            LoadType loadType = (LoadType) params[2];
            SearchPresenterImpl presenter = presenterRef.get();
            if (presenter != null) {
                presenter.deliverResult(data, isFromCache, loadType);
            }
        }
    }

    /**
     * This class passes PULL_DOWN from search and PULL_UP from loadMore. dispatchResult treats
     * FIRST_IN the same as PULL_DOWN.
     */
    public enum LoadType {
        FIRST_IN,
        PULL_DOWN,
        PULL_UP,
        CACHE_PRIORITY,
        ONLY_CACHE
    }
}
