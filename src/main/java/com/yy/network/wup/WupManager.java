/*
 * Static entry point for WUP requests. init must run first, because it creates the shared cache
 * source and an HTTP source that writes network results into that cache. Every request overload
 * funnels into requestWithAllCallbacks, passing null for omitted callbacks and false for
 * ignoreNetworkError. Depending on the CachePolicy, the result is only the cache observable, only
 * the network observable, or both concatenated so the cached response comes before the network
 * one.
 */
package com.yy.network.wup;

import com.yy.network.util.CachePolicy;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

public class WupManager {
    /**
     * Used only to build netWup in init.
     */
    private static OkHttpClient httpClient;

    private static CachedWupRequest cacheWup;
    private static HttpWupRequest netWup;

    /**
     * Calling init again replaces both sources, while observables created earlier keep the old
     * ones.
     */
    public static void init(OkHttpClient client) {
        httpClient = client;
        cacheWup = new CachedWupRequest();
        netWup = new HttpWupRequest(httpClient, cacheWup);
    }

    public static Observable<WupResponse> requestNetOnly(WupProtocol<?>... packets) {
        return request(CachePolicy.ONLY_NET, packets);
    }

    public static Observable<WupResponse> request(CachePolicy cachePolicy, WupProtocol<?>... packets) {
        return requestWithSuccess(cachePolicy, null, packets);
    }

    public static Observable<WupResponse> requestWithSuccess(CachePolicy cachePolicy, Consumer<WupResponse> cachePolicySuccess,
                                                             WupProtocol<?>... packets) {
        return requestWithCallbacks(cachePolicy, cachePolicySuccess, null, packets);
    }

    public static Observable<WupResponse> requestWithCallbacks(CachePolicy cachePolicy, Consumer<WupResponse> cachePolicySuccess,
                                                               Consumer<Throwable> cachePolicyFailed, WupProtocol<?>... packets) {
        return requestWithThreeCallbacks(cachePolicy, cachePolicySuccess, cachePolicyFailed, null, packets);
    }

    public static Observable<WupResponse> requestWithThreeCallbacks(CachePolicy cachePolicy, Consumer<WupResponse> cachePolicySuccess,
                                                                    Consumer<Throwable> cachePolicyFailed, Consumer<WupResponse> netPolicySuccess,
                                                                    WupProtocol<?>... packets) {
        return requestWithFourCallbacks(cachePolicy, cachePolicySuccess, cachePolicyFailed, netPolicySuccess, null, packets);
    }

    public static Observable<WupResponse> requestWithFourCallbacks(CachePolicy cachePolicy, Consumer<WupResponse> cachePolicySuccess,
                                                                   Consumer<Throwable> cachePolicyFailed, Consumer<WupResponse> netPolicySuccess,
                                                                   Consumer<Throwable> netPolicyFailed, WupProtocol<?>... packets) {
        return requestWithAllCallbacks(cachePolicy, cachePolicySuccess, cachePolicyFailed, netPolicySuccess, netPolicyFailed, false, packets);
    }

    public static Observable<WupResponse> requestWithAllCallbacks(
            CachePolicy cachePolicy, Consumer<WupResponse> cachePolicySuccess, Consumer<Throwable> cachePolicyFailed,
            Consumer<WupResponse> netPolicySuccess, Consumer<Throwable> netPolicyFailed, final boolean ignoreNetworkError,
            WupProtocol<?>... packets) {
        // With ONLY_CACHE or ONLY_NET, all callbacks and ignoreNetworkError are ignored, and no
        // thread switching is added beyond what each source does.
        if (cachePolicy == CachePolicy.ONLY_CACHE) {
            return cacheWup.fetchFromCache(packets);
        }
        if (cachePolicy == CachePolicy.ONLY_NET) {
            return netWup.createObservable(packets);
        }
        // Callbacks run on the main thread. Emission then moves back to io, so downstream
        // operators do not run on the main thread.
        Observable<WupResponse> cacheObservable = cacheWup.fetchFromCache(packets)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<WupResponse>() {
                    @Override
                    public void accept(WupResponse wupResponse) throws Exception {
                        if (cachePolicySuccess != null) {
                            cachePolicySuccess.accept(wupResponse);
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (cachePolicyFailed != null) {
                            cachePolicyFailed.accept(throwable);
                        }
                    }
                })
                .observeOn(Schedulers.io());
        // The network source reports most failures as emissions with a non-success responseCode,
        // so netPolicySuccess sees those too. netPolicyFailed fires only for exceptions delivered
        // through onError.
        Observable<WupResponse> netObservable = netWup.createObservable(packets)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<WupResponse>() {
                    @Override
                    public void accept(WupResponse wupResponse) throws Exception {
                        if (netPolicySuccess != null) {
                            netPolicySuccess.accept(wupResponse);
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (netPolicyFailed != null) {
                            netPolicyFailed.accept(throwable);
                        }
                    }
                })
                .observeOn(Schedulers.io());
        // This runs after netPolicyFailed has already been called, so the failure callback still
        // fires; the error is then turned into an empty completion.
        if (ignoreNetworkError) {
            netObservable = netObservable.compose(new ObservableTransformer<WupResponse, WupResponse>() {
                @Override
                public ObservableSource<WupResponse> apply(Observable<WupResponse> upstream) {
                    return upstream.observeOn(AndroidSchedulers.mainThread())
                            .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends WupResponse>>() {
                                @Override
                                public ObservableSource<? extends WupResponse> apply(Throwable throwable) throws Exception {
                                    return Observable.empty();
                                }
                            })
                            .observeOn(Schedulers.io());
                }
            });
        }
        // The network source is subscribed only after the cache source completes. A cache error is
        // held back until the network source ends, so a cache failure never prevents the network
        // request. Both sources are cold, so each subscriber triggers a cache read and then an
        // HTTP call.
        return Observable.concatArrayDelayError(cacheObservable, netObservable);
    }
}
