/*
 * Downloads files as RxJava streams through a Retrofit download API and tracks running requests by
 * a caller tag. fetch handles a single file and fetchAll a batch. init builds Retrofit once, and
 * buildService, which fetch calls when needed, creates the API from it. fetchAll subscribes an
 * inner observer to the merged batch from buildBatch; that observer registers its disposable under
 * the tag and removes it when the batch ends. cancel and dispose take a tag's entry out of both
 * pendingRequests and compositeDisposable.
 */
package com.dralavo.network;

import android.util.Pair;

import com.dralavo.api.DownloadApi;
import com.dralavo.download.DownloadObservable;
import com.dralavo.download.ProgressCallback;
import com.dralavo.download.ProgressResponseBody;
import com.dralavo.download.WeightedObserver;
import com.dralavo.http.HttpClientProvider;
import com.dralavo.http.TaskScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RequestManager {

    private Retrofit mRetrofit = null;
    private DownloadApi apiService;

    /**
     * Maps each tag to the disposable of its latest request; putting a value under an existing tag
     * replaces the entry. ConcurrentHashMap rejects null keys, so tags must be non-null.
     */
    private Map<Object, Disposable> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Collects every disposable passed to addDisposable, including those from putDisposable;
     * removing one from it also disposes it.
     */
    private CompositeDisposable compositeDisposable;

    private RequestManager() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
    }

    public static RequestManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {

        private static RequestManager INSTANCE = new RequestManager();
    }


    /**
     * Only the first call with a non-null client builds Retrofit and installs the error handler;
     * later calls change nothing. The scalars converter is registered before Gson, and Retrofit
     * uses the first converter that accepts a type, so String results are read as plain text.
     */
    public void init(OkHttpClient okHttpClient) {
        if (mRetrofit == null && okHttpClient != null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl("http://www.baidu.com")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.client(okHttpClient);
            mRetrofit = builder.build();
            TaskScheduler.installErrorHandler();
        }
    }

    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    public boolean removeDisposable(Disposable disposable) {
        // CompositeDisposable.remove disposes what it removes, so this call also cancels the
        // request; it returns false for null input or for a disposable the composite does not
        // hold.
        if (disposable != null && compositeDisposable != null) {
            return compositeDisposable.remove(disposable);
        }
        return false;
    }

    public RequestManager buildService() {
        // Falls back to the shared client from HttpClientProvider when init was never called; each
        // call creates a new API proxy and returns this for chaining.
        if (mRetrofit == null) {
            init(HttpClientProvider.getInstance().getClient());
        }
        apiService = create(DownloadApi.class);
        return this;
    }

    public <T> T create(Class<T> service) {
        if (service == null) {
            throw new RuntimeException("Api service is null!");
        }
        return mRetrofit.create(service);
    }

    /**
     * 下载 url 到 path，完成后发出 (url, path)
     */
    public Observable<Pair<String, String>> fetch(final String url, final String path,
                                               final ProgressCallback<Pair<String, String>> callback) {
        if (apiService == null) {
            buildService();
        }
        // The request is subscribed on io, and each response body becomes a DownloadObservable
        // built from path, the body and callback. Every item it emits maps to the same pair, e.g.
        // fetch(u, p, cb) emits (u, p).
        return apiService.downloadUrl(url)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<ProgressResponseBody>>() {
                    @Override
                    public ObservableSource<ProgressResponseBody> apply(ResponseBody responseBody) throws Exception {
                        return new DownloadObservable(path, responseBody, callback);
                    }
                })
                .map(new Function<ProgressResponseBody, Pair<String, String>>() {
                    @Override
                    public Pair<String, String> apply(ProgressResponseBody result) throws Exception {
                        return new Pair<>(url, path);
                    }
                });
    }

    public void cancel(Object tag) {
        // The null check has to come first because ConcurrentHashMap.containsKey throws on null;
        // unknown tags are ignored.
        if (tag != null && pendingRequests.containsKey(tag)) {
            dispose(tag);
        }
    }

    public void putDisposable(Object tag, Disposable disposable) {
        // The lock keeps this map update from interleaving with disposeOwn or dispose; the add to
        // the composite happens after the lock is released.
        synchronized (pendingRequests) {
            pendingRequests.put(tag, disposable);
        }
        addDisposable(disposable);
    }

    /**
     * Removes the tag entry only while it still holds this exact disposable, so a newer request
     * under the same tag keeps its entry. For example, if batch A and then batch B run under tag
     * t, A finishing leaves B registered. The disposable itself is removed from the composite, and
     * so disposed, in either case.
     */
    private void disposeOwn(Object tag, Disposable disposable) {
        synchronized (pendingRequests) {
            if (pendingRequests.get(tag) == disposable) {
                pendingRequests.remove(tag);
            }
            removeDisposable(disposable);
        }
    }

    public void dispose(Object tag) {
        // Removes whichever disposable the tag holds and takes it out of the composite, which
        // disposes it; an absent tag does nothing.
        synchronized (pendingRequests) {
            if (pendingRequests.containsKey(tag)) {
                Disposable disp = pendingRequests.get(tag);
                pendingRequests.remove(tag);
                removeDisposable(disp);
            }
        }
    }

    /**
     * 批量下载，请求记在 tag 下，全部完成后把结果交给 listener
     */
    public <T extends Pair<String, String>> void fetchAll(
            final Object tag, final List<String> urls, final List<String> paths,
            final WeightedObserver<List<Pair<String, String>>> listener,
            final ProgressCallback<T> callback) {

        // Invalid input is reported to listener as an error and nothing is subscribed; with no
        // listener the call just returns.
        if (urls == null || urls.size() <= 0) {
            if (listener != null) {
                listener.handleError(new Exception("observable is null"));
            }
            return;
        }

        if (paths == null || urls.size() != paths.size()) {
            if (listener != null) {
                listener.handleError(new Exception("observable is null"));
            }
            return;
        }

        // Raw-typed observer for the whole batch; it keeps its own disposable so that finishing
        // removes only the tag entry it created.
        WeightedObserver inner = new WeightedObserver() {
            private Disposable own;

            @Override
            public void onValue(Object value) {
                deliverList((List) value);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                own = disposable;
                // Registering under tag before notifying listener and callback lets cancel(tag)
                // stop the batch from this point on.
                RequestManager.this.putDisposable(tag, disposable);
                if (listener != null) {
                    listener.onSubscribe(disposable);
                }
                if (callback != null) {
                    callback.onSubscribe(disposable);
                }
            }

            @Override
            public void onProgress(float value) {
                super.onProgress(value);
                if (listener != null) {
                    listener.onProgress(value);
                }
            }

            public void deliverList(List<Pair<String, String>> items) {
                RequestManager.this.disposeOwn(tag, own);
                if (listener != null) {
                    listener.onValue(items);
                }
            }

            @Override
            public void handleError(Throwable throwable) {
                RequestManager.this.disposeOwn(tag, own);
                if (listener != null) {
                    listener.handleError(throwable);
                }
            }
        };
        Observable observable = buildBatch(urls, paths, inner, callback);
        if (observable != null) {
            observable.compose(TaskScheduler.schedulerTransformer()).subscribe(inner);
        } else {
            if (listener != null) {
                listener.handleError(new Exception("observable is null"));
            }
        }
    }

    /**
     * 构建一个二进制文件下载的Observable
     */
    public <T extends Pair<String, String>> Observable<List<Pair<String, String>>> buildBatch(
            List<String> urls, List<String> paths, final WeightedObserver<?> listener, final ProgressCallback<T> callback) {
        if (urls == null || urls.size() <= 0) {
            return null;
        }

        if (paths == null || urls.size() != paths.size()) {
            return null;
        }

        List<Observable<Pair<String, String>>> observables = new ArrayList<>();
        List<ProgressCallback> subCallbacks = new ArrayList<>();
        // Index i pairs urls[i] with paths[i], giving one observable and one child callback per
        // item.
        for (int i = 0; i < urls.size(); i++) {
            final String itemUrl = urls.get(i);
            final String itemPath = paths.get(i);
            // Success and error stay empty here because item results reach callback through
            // doOnNext and doOnError below; only progress is relayed.
            final ProgressCallback itemCallback = new ProgressCallback() {

                @Override
                public void onSuccess(Object value) {

                }

                @Override
                public void handleError(Throwable throwable) {

                }

                @Override
                public void onProgressWithTag(Object tag, long total, long progress) {
                    super.onProgressWithTag(tag, total, progress);
                    if (callback != null) {
                        callback.onProgressWithTag(tag, total, progress);
                    }
                    if (listener != null) {
                        // The weight is this item's fraction done, e.g. 250 of 1000 bytes gives
                        // 0.25; with a total of 0 the float division yields NaN or infinity.
                        listener.submitWeight(tag, progress * 1.0f / total);
                    }
                }
            };
            // The (url, path) pair tags this item for progress, success and error, and is also the
            // value given to callback on success.
            final Pair item = new Pair<>(itemUrl, itemPath);
            itemCallback.setTag(item);
            subCallbacks.add(itemCallback);
            // Item success and error are reported on the main thread, and the stream then moves
            // back to io before merging.
            Observable<Pair<String, String>> fetchObservable = fetch(itemUrl, itemPath, itemCallback)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Pair<String, String>>() {
                        @Override
                        public void accept(Pair<String, String> value) throws Exception {
                            if (callback != null) {
                                callback.onSuccessWithTag(item, (T) item);
                            }
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {

                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (callback != null) {
                                callback.onErrorWithTag(item, throwable);
                            }
                        }
                    })
                    .observeOn(Schedulers.io());
            observables.add(fetchObservable);
        }
        if (callback != null) {
            callback.setChildren(subCallbacks);
        }
        if (listener != null) {
            listener.setWindowSize(observables.size());
        }
        // mergeDelayError subscribes to all items together and holds errors until every item ends.
        // toList then emits one list in completion order, or, if any item failed, the error, with
        // several errors combined into one.
        return Observable.mergeDelayError(observables).toList().toObservable();
    }

}
