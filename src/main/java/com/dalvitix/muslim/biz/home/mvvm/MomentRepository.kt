/*
 * Implements HomeRequestApi by wrapping each request in a Single that does nothing until it is
 * subscribed. init needs no setup.
 */
package com.dalvitix.muslim.biz.home.mvvm

import com.dalvitix.muslim.base.request.BaseWupRequest
import com.yy.network.util.CachePolicy
import com.yy.network.wup.WupManager2
import com.yy.network.wup.WupProtocol
import com.yy.network.wup.WupResponse
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class MomentRepository : HomeRequestApi {

    override fun init() {

    }


    override fun request(protocol: BaseWupRequest<*>, cachePolicy: CachePolicy): Single<WupResponse>? {
        // A new Single is made for each call, so each subscription sends the request again.
        return Single.create(FetchSubscribe(protocol, cachePolicy))
    }

    private class FetchSubscribe(
        private val protocol: BaseWupRequest<*>,
        private val cachePolicy: CachePolicy
    ) :
        SingleOnSubscribe<WupResponse> {
        override fun subscribe(emitter: SingleEmitter<WupResponse>) {
            // Runs synchronously on the subscribing thread. A throw from the cast or from the call
            // becomes the Single's error.
            val response =
                WupManager2.create(protocol as WupProtocol<*>).execute(cachePolicy)
            emitter.onSuccess(response)
        }

    }

}
