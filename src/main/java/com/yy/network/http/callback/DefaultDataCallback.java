/*
 * DataCallback whose onSuccess and onError both do nothing, so a subclass can override just the
 * one it needs.
 */
package com.yy.network.http.callback;

import com.yy.network.http.respon.ErrorResult;
import com.yy.network.util.DataFrom;

public class DefaultDataCallback<T> implements DataCallback<T>{
    @Override
    public void onSuccess(DataFrom from, T data) {

    }

    @Override
    public void onError(DataFrom from, ErrorResult result) {

    }
}
