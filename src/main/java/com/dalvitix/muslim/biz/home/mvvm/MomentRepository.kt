package com.dalvitix.muslim.biz.home.mvvm

import com.dalvitix.muslim.base.request.BaseWupRequest
import com.yy.network.util.CachePolicy
import com.yy.network.wup.WupManager2
import com.yy.network.wup.WupProtocol
import com.yy.network.wup.WupResponse
import io.reactivex.ai
import io.reactivex.ak
import io.reactivex.am

class MomentRepository : HomeRequestApi {

    override fun init() {

    }


    override fun request(protocol: BaseWupRequest<*>, cachePolicy: CachePolicy): ai<WupResponse>? {
        return ai.a(FetchSubscribe(protocol, cachePolicy))
    }

    private class FetchSubscribe(
        private val protocol: BaseWupRequest<*>,
        private val cachePolicy: CachePolicy
    ) :
        am<WupResponse> {
        override fun subscribe(emitter: ak<WupResponse>) {
            // The cast throws if the protocol is not a WupProtocol. execute blocks the subscribing
            // thread until the response returns.
            val response =
                WupManager2.create(protocol as WupProtocol<*>).execute(cachePolicy)
            emitter.onSuccess(response)
        }

    }

}
