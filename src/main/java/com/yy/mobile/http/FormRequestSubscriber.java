/*
 * Bridges a form request into an RxJava Single: on subscribe it builds a FormRequest whose success
 * and error listeners feed the emitter, then queues it on the manager; url, params and manager
 * must be set before subscription.
 */
package com.yy.mobile.http;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

class FormRequestSubscriber implements SingleOnSubscribe<String> {
    String url;
    RequestParams params;
    HttpRequestManager manager;

    FormRequestSubscriber() {
    }

    @Override
    public void subscribe(final SingleEmitter<String> emitter) throws Exception {
        FormRequest request = new FormRequest(this.url, this.params, new SuccessListener<String>() {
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
        // Parameters go to FormRequest for the form body and are not appended to the URL.
        request.setPriority(Request.Priority.NORMAL);
        this.manager.addRequest(request);
    }
}
