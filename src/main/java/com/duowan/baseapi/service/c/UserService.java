/*
 * Lifecycle service that exposes a long uid. UserSource is an empty annotation kept only in
 * source.
 */
package com.duowan.baseapi.service.c;

import com.duowan.baseapi.service.ServiceLifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface UserService extends ServiceLifecycle {
    long getUid();

    @Retention(RetentionPolicy.SOURCE)
    @interface UserSource {
    }
}
