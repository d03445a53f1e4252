/*
 * Bridges a string request into an RxJava Single: on subscribe it builds the URL, wraps the
 * emitter in success and error listeners, applies any cache policy from the params and queues the
 * request on the manager; url, params and manager must be set before subscription.
 */
package com.yy.mobile.http;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

class StringRequestSubscriber implements SingleOnSubscribe<String> {
    String url;
    RequestParams params;
    HttpRequestManager manager;

    StringRequestSubscriber() {
    }

    @Override
    public void subscribe(final SingleEmitter<String> emitter) throws Exception {
        // Caller params are appended first, then the provider's common params, and either one may
        // be null and skipped, e.g. /p with a=1 and common v=2 gives /p?a=1&v=2.
        String url = HttpRequestManager.appendAllParams(this.url, new RequestParams[]{this.params, this.manager.paramsProvider == null ? null : this.manager.paramsProvider.getParams()});
        StringRequest request = new StringRequest(this.manager.requestQueue, url, new SuccessListener<String>() {
            @Override
            public void onSuccess(String response) {
                emitter.onSuccess(response);
            }
        }, new ErrorListener() {
            @Override
            public void onError(RequestError error) {
                emitter.onError(error);
            }
        });
        request.setPriority(Request.Priority.NORMAL);
        // Without a policy on the params, the request keeps whatever policy it already has.
        if (this.params != null && this.params.getCacheExpiryPolicy() != null) {
            request.setCacheExpiryPolicy(this.params.getCacheExpiryPolicy());
        }

        this.manager.addRequest(request);
    }
}
