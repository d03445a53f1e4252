/*
 * Sends the "shareMoment" call for one moment. prepareRequest puts a ShareMomentReq with the
 * stored moment id and the current user id under "tReq", and parseResponse returns the "tRsp"
 * entry decoded as ShareMomentRsp, or null without a packet.
 */
package com.dalvitix.muslim.biz.home.moment2

import com.duowan.basesdk.wup.MS.ShareMomentReq
import com.duowan.basesdk.wup.MS.ShareMomentRsp
import com.duowan.jce.wup.UniPacket
import com.dalvitix.muslim.base.request.BaseWupRequest
import com.dalvitix.muslim.biz.account.AccountModel
import com.yy.network.util.DataFrom
import com.yy.network.wup.WupRequestInfo

public class ShareMomentRequest public constructor(momId: Long) : BaseWupRequest<Any>() {
    private var momId: Long = 0L

    init {
        this.momId = momId
    }

    override fun parseResponse(from: DataFrom?, i: Int, uniPacket: UniPacket?): Any? {
        return parseShareMomentRsp(from, i, uniPacket)
    }

    protected fun parseShareMomentRsp(from: DataFrom?, i: Int, uniPacket: UniPacket?): ShareMomentRsp? {
        if (uniPacket != null) {
            return uniPacket.getByClass("tRsp", ShareMomentRsp()) as ShareMomentRsp
        }
        return null
    }

    override fun prepareRequest(wupConfig: WupRequestInfo?) {
        // With a null wupConfig, the ?. calls skip both the function name and the parameter, so
        // nothing is set.
        wupConfig?.funcName = "shareMoment"
        var req: ShareMomentReq = ShareMomentReq()
        req.tId = AccountModel.INSTANCE.getWupUserId()
        req.lMomId = this.momId
        wupConfig?.putParam("tReq", req)
    }


}
