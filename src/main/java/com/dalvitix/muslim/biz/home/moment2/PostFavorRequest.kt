/*
 * Sends a "postFavor" call for one moment. The constructor keeps the moment id and an operate
 * code, prepareRequest places them with the current user id into a PostFavorReq under "tReq", and
 * parseResponse returns the "tRsp" entry as PostFavorRsp.
 */
package com.dalvitix.muslim.biz.home.moment2

import com.duowan.basesdk.wup.MS.PostFavorReq
import com.duowan.basesdk.wup.MS.PostFavorRsp
import com.duowan.jce.wup.UniPacket
import com.dalvitix.muslim.base.request.BaseWupRequest
import com.dalvitix.muslim.biz.account.AccountModel
import com.yy.network.util.DataFrom
import com.yy.network.wup.WupRequestInfo

public class PostFavorRequest public constructor(momId: Long, operate: Int) : BaseWupRequest<Any>() {
    private var momId: Long = 0L

    private var operate: Int = 0

    init {
        this.momId = momId
        this.operate = operate
    }

    override fun parseResponse(from: DataFrom?, i: Int, uniPacket: UniPacket?): Any? {
        return parsePostFavorRsp(from, i, uniPacket)
    }

    override fun prepareRequest(wupConfig: WupRequestInfo?) {
        wupConfig?.funcName = "postFavor"
        var req: PostFavorReq = PostFavorReq()
        req.tId = AccountModel.INSTANCE.getWupUserId()
        req.lMomId = this.momId
        // operate is sent exactly as given; this class neither checks nor interprets its value.
        req.iOperate = this.operate
        wupConfig?.putParam("tReq", req)
    }

    protected fun parsePostFavorRsp(from: DataFrom?, i: Int, uniPacket: UniPacket?): PostFavorRsp? {
        if (uniPacket != null) {
            // With no packet the result is null, not an empty PostFavorRsp.
            return uniPacket.getByClass("tRsp", PostFavorRsp()) as PostFavorRsp
        }
        return null
    }


}
