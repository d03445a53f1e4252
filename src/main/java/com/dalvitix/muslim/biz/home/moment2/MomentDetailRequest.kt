/*
 * Requests one moment's details by id through the "getMomentDetail" call. prepareRequest sends a
 * MomentDetailReq holding the id and the current user id under "tReq", and parseResponse returns
 * the "tRsp" entry decoded as MomentDetailRsp, or null when there is no packet.
 */
package com.dalvitix.muslim.biz.home.moment2

import com.duowan.basesdk.wup.MS.MomentDetailReq
import com.duowan.basesdk.wup.MS.MomentDetailRsp
import com.duowan.jce.wup.UniPacket
import com.dalvitix.muslim.base.request.BaseWupRequest
import com.dalvitix.muslim.biz.account.AccountModel
import com.yy.network.util.DataFrom
import com.yy.network.wup.WupRequestInfo

public class MomentDetailRequest public constructor(momId: Long) : BaseWupRequest<Any>() {
    private var momId: Long = 0L

    init {
        this.momId = momId
    }

    override fun parseResponse(from: DataFrom?, i: Int, uniPacket: UniPacket?): Any? {
        return parseMomentDetailRsp(from, i, uniPacket)
    }

    protected fun parseMomentDetailRsp(from: DataFrom?, i: Int, uniPacket: UniPacket?): MomentDetailRsp? {
        if (uniPacket != null) {
            return uniPacket.getByClass("tRsp", MomentDetailRsp()) as MomentDetailRsp
        }
        return null
    }

    override fun prepareRequest(wupConfig: WupRequestInfo?) {
        wupConfig?.funcName = "getMomentDetail"
        var req: MomentDetailReq = MomentDetailReq()
        req.lMomId = momId
        // The user id is read each time prepareRequest runs rather than stored when the request is
        // constructed.
        req.tId = AccountModel.INSTANCE.getWupUserId()
        wupConfig?.putParam("tReq", req)
    }


}
