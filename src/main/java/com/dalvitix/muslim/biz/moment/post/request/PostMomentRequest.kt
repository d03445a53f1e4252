/*
 * Builds a "postMoment" WUP call that carries the given VideoBase and decodes the reply's "tRsp"
 * entry into PostMomentRsp. prepareRequest fills the request info, and parseResponse delegates
 * decoding to parseMomentRsp.
 */
package com.dalvitix.muslim.biz.moment.post.request

import com.duowan.basesdk.wup.MS.PostMomentReq
import com.duowan.basesdk.wup.MS.PostMomentRsp
import com.duowan.basesdk.wup.MS.VideoBase
import com.duowan.jce.wup.UniPacket
import com.dalvitix.muslim.base.request.BaseWupRequest
import com.dalvitix.muslim.biz.account.AccountModel
import com.yy.network.util.DataFrom
import com.yy.network.wup.WupRequestInfo

class PostMomentRequest(private var tVideo: VideoBase?) : BaseWupRequest<Any>() {

    /**
     * Nothing in this class changes sTitle, so each request sends an empty title.
     */
    private var sTitle: String? = ""
    override fun parseResponse(from: DataFrom?, result: Int, response: UniPacket?): Any? {
        return parseMomentRsp(from, result, response)
    }

    override fun prepareRequest(requestInfo: WupRequestInfo?) {
        // The !! throws NullPointerException if requestInfo is null.
        requestInfo!!.funcName = "postMoment"
        val req = PostMomentReq()
        // This uses getWupUserId, while PostMusicRequest uses getUserId.
        req.tId = AccountModel.INSTANCE.getWupUserId()
        req.sTitle = sTitle
        req.iType = 0
        req.iUploadSrc = 0
        req.tVideo = tVideo
        requestInfo.putParam("tReq", req)
    }

    protected fun parseMomentRsp(from: DataFrom?, result: Int, response: UniPacket?): PostMomentRsp? {
        // A null packet or a negative result yields null, and zero counts as success.
        return if (response != null && result > -1) {
            response.getByClass("tRsp", PostMomentRsp())
        } else null
    }
}
