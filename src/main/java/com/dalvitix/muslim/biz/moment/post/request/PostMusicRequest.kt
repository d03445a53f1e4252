/*
 * Builds a "postMusic" WUP call that carries the given Music and decodes the reply's "tRsp" entry
 * into PostMusicRsp. The flow mirrors PostMomentRequest, except that no title is sent.
 */
package com.dalvitix.muslim.biz.moment.post.request

import com.duowan.basesdk.wup.MS.Music
import com.duowan.basesdk.wup.MS.PostMusicReq
import com.duowan.basesdk.wup.MS.PostMusicRsp
import com.duowan.jce.wup.UniPacket
import com.dalvitix.muslim.base.request.BaseWupRequest
import com.dalvitix.muslim.biz.account.AccountModel
import com.yy.network.util.DataFrom
import com.yy.network.wup.WupRequestInfo

class PostMusicRequest(private var tMusic: Music?) : BaseWupRequest<Any>() {
    override fun parseResponse(from: DataFrom?, result: Int, response: UniPacket?): Any? {
        return parseMusicRsp(from, result, response)
    }

    /**
     * The !! throws NullPointerException if requestInfo is null. tMusic may be null, and it is
     * passed through unchanged.
     */
    override fun prepareRequest(requestInfo: WupRequestInfo?) {
        requestInfo!!.funcName = "postMusic"
        val req = PostMusicReq()
        req.tId = AccountModel.INSTANCE.getUserId()
        req.tMusic = tMusic
        req.iUploadSrc = 0
        requestInfo.putParam("tReq", req)
    }

    /**
     * Only a non-null packet with a result of zero or more is decoded. Otherwise the method
     * returns null.
     */
    protected fun parseMusicRsp(from: DataFrom?, result: Int, response: UniPacket?): PostMusicRsp? {
        return if (response != null && result > -1) {
            response.getByClass("tRsp", PostMusicRsp())
        } else null
    }
}
