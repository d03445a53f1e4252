/*
 * Builds the "feedBack" call for one moment. The constructor stores the moment id, reason and like
 * type, and prepareRequest copies them with the current user id into a FeedBackReq under "tReq".
 * parseResponse reads the reply back as a FeedBackRsp under "tRsp".
 */
package com.dalvitix.muslim.biz.home.moment2

import com.duowan.basesdk.wup.MS.FeedBackReq
import com.duowan.basesdk.wup.MS.FeedBackRsp
import com.duowan.jce.wup.UniPacket
import com.dalvitix.muslim.base.request.BaseWupRequest
import com.dalvitix.muslim.biz.account.AccountModel
import com.yy.network.util.DataFrom
import com.yy.network.wup.WupRequestInfo

public class FeedBackRequest public constructor(momId: Long, reason: String, likeType: String?) : BaseWupRequest<Any>() {
    private var momId: Long = 0L

    private var reason: String? = null

    private var likeType: String? = null

    init {
        this.momId = momId
        this.reason = reason
        this.likeType = likeType
    }

    override fun parseResponse(from: DataFrom?, i: Int, uniPacket: UniPacket?): Any? {
        return parseFeedBackRsp(from, i, uniPacket)
    }

    protected fun parseFeedBackRsp(from: DataFrom?, i: Int, uniPacket: UniPacket?): FeedBackRsp? {
        if (uniPacket != null) {
            // The key "tRsp" names the entry to read, and the empty FeedBackRsp gives the type it
            // is decoded into; a null packet gives a null result.
            return uniPacket.getByClass("tRsp", FeedBackRsp()) as FeedBackRsp
        }
        return null
    }

    override fun prepareRequest(wupConfig: WupRequestInfo?) {
        wupConfig?.funcName = "feedBack"
        var req: FeedBackReq = FeedBackReq()
        req.lMomId = this.momId
        req.sReason = this.reason
        req.sLikeType = this.likeType
        req.tId = AccountModel.INSTANCE.getWupUserId()
        wupConfig?.putParam("tReq", req)
    }


}
