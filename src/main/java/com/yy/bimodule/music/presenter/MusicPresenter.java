/*
 * Loads pages of music from a MusicListSource and hands them to a MusicPagedView in two steps.
 * First, a successful load is wrapped in a message for MusicHandler, which runs on the presenter's
 * background handler thread and calls deliverResult there. deliverResult appends the entries to
 * the view on that thread. It then posts dispatchResult to the main looper, which updates the
 * loading state and shows the list. The forceRequest flag travels with each request and tells the
 * view whether this is a refresh or a further page. detachView clears both queues and cancels the
 * source.
 */
package com.yy.bimodule.music.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.bimodule.music.AppResources;
import com.yy.bimodule.music.api.MusicService;
import com.yy.bimodule.music.bean.MusicEntry;
import com.yy.bimodule.music.source.MusicListSource;
import com.yy.bimodule.music.view.MusicPagedView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MusicPresenter extends MusicBasePresenter<MusicPagedView> {
    private static final String TAG = "d";
    private MusicHandler handler;
    private Handler mainHandler;
    /**
     * The last runnable posted to the main looper. It is kept so that a newer result or detachView
     * can remove it before it runs.
     */
    private Runnable pendingUpdate = null;

    public MusicPresenter(MusicPagedView view) {
        super(view);
        // The looper comes from the inherited handler thread, so handleMessage and therefore
        // deliverResult run off the main thread.
        handler = new MusicHandler(getHandlerThread().getLooper(), this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void setDataLoader(MusicListSource dataLoader) {
        this.dataLoader = dataLoader;
    }

    public void loadMusic(final boolean forceRequest) {
        if (dataLoader == null) {
            // Without a source, only the "not set" error is shown and no load starts.
            view.showErrorRes(AppResources.StringRes.ms_data_source_is_not_set, forceRequest);
        } else {
            view.setRefreshing(forceRequest);
            dataLoader.loadMusicList(forceRequest, new MusicService.MusicCallback() {
                @Override
                public void onSuccess(int requestId, Object result, boolean fromCache) {
                    deliver(requestId, (List<MusicEntry>) result, fromCache);
                }

                @Override
                public boolean isCancelled() {
                    return view == null;
                }

                @Override
                public void onNetworkError(int requestId, String error, boolean fromCache) {
                    // On failure, forceRequest is passed to setLoadingMore. For a page load
                    // (false), a negative next begin id also ends load-more. Messages appear only
                    // when fromCache is true, with -20005 selecting the no-network string.
                    // showEmpty is called in every case.
                    view.setLoadingMore(forceRequest);
                    if (!forceRequest) {
                        checkLoadMoreEnd();
                    }
                    if (fromCache) {
                        if (requestId == -20005) {
                            view.showErrorRes(AppResources.StringRes.load_nor_net_null, forceRequest);
                        } else {
                            view.showError(view.getContext().getString(AppResources.StringRes.ms_load_failed_by,
                                    requestId), forceRequest);
                        }
                    }
                    view.showEmpty(forceRequest);
                }


                @Override
                public void onServerError(int requestId, String error, boolean fromCache) {
                    view.setLoadingMore(forceRequest);
                    if (!forceRequest) {
                        checkLoadMoreEnd();
                    }
                    if (fromCache) {
                        view.showError(view.getContext().getString(AppResources.StringRes.ms_load_failed_by,
                                requestId), forceRequest);
                    }
                }

                public void deliver(int requestId, List<MusicEntry> musicEntries, boolean fromCache) {
                    Message msg = new Message();
                    msg.what = 1;
                    // The array order (entries, fromCache, forceRequest) must match what
                    // MusicHandler reads back. An array of any other length is dropped there.
                    msg.obj = new Object[]{musicEntries, fromCache, forceRequest};
                    handler.sendMessage(msg);
                }
            });
        }
    }

    public void deliverResult(final List<MusicEntry> musicList, final boolean isFromCache, final boolean forceRequest) {
        if (view != null) {
            view.appendMusic(musicList, isFromCache,forceRequest);
        }

        if (mainHandler != null) {
            // Only the newest result reaches dispatchResult. Example: two results arrive before
            // the main looper runs the first runnable. The first is removed and showMusic runs
            // once, with the second list, although appendMusic ran for both.
            if (pendingUpdate != null) {
                mainHandler.removeCallbacks(pendingUpdate);
            }
            pendingUpdate = new Runnable() {
                @Override
                public void run() {
                    dispatchResult(musicList, isFromCache,forceRequest);
                }
            };
            mainHandler.post(pendingUpdate);
        }
    }


    private void dispatchResult(List<MusicEntry> result, boolean pagedFromCache,boolean forceRequest) {
        if (view == null) {
            return;
        }
        view.setLoadingMore(forceRequest);
        if (!forceRequest) {
            checkLoadMoreEnd();
        }
        view.showMusic(result, pagedFromCache,forceRequest);
    }


    @Override
    public void detachView() {
        super.detachView();
        // Queued messages are removed before the reference is dropped, so results still waiting
        // are not handed to a detached view.
        handler.removeMessages(1);
        handler = null;
        if (pendingUpdate != null) {
            mainHandler.removeCallbacks(pendingUpdate);
        }
        if (dataLoader != null) {
            dataLoader.cancel();
        }
    }

    private static class MusicHandler extends Handler {
        /**
         * A weak reference lets the presenter be collected while messages are still queued. A
         * cleared reference makes handleMessage return early.
         */
        private WeakReference<MusicPresenter> presenterRef;

        public MusicHandler(Looper looper, MusicPresenter presenter) {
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
            boolean isRefresh = (Boolean) params[2];

            MusicPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.deliverResult(data, isFromCache, isRefresh);
            }
        }
    }


    private void checkLoadMoreEnd() {
        // Example: a next begin id of -1 tells the view that load-more has ended; 0 or higher
        // leaves it open.
        if (dataLoader.getNextBeginId() < 0) {
            view.loadMoreEnd();
        }
    }
}
