/*
 * Adapts a ResponseConverter into an RxJava Function; converter must be assigned before apply is
 * called.
 */
package com.yy.mobile.http;

import io.reactivex.functions.Function;

class ConvertFunction implements Function {
    ResponseConverter converter;

    ConvertFunction() {
    }

    @Override
    public Object apply(Object t) throws Exception {
        return this.converter.convert(t);
    }
}
