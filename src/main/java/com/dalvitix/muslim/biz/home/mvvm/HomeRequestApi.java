/*
 * A single-call contract: send one WUP request under a cache policy and receive its response once
 * through a Single; MuslimApplication registers MomentRepository to serve it.
 */
package com.dalvitix.muslim.biz.home.mvvm;

import com.dalvitix.muslim.base.request.BaseWupRequest;
import com.dralavo.arch.Initializable;
import com.yy.network.util.CachePolicy;
import com.yy.network.wup.WupResponse;

import io.reactivex.Single;

/**
 * The home feed's server calls: one WUP request under the given cache policy.
 */
public interface HomeRequestApi extends Initializable {
    Single<WupResponse> request(BaseWupRequest<?> protocol, CachePolicy cachePolicy);
}
