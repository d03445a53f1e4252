/*
 * Fetches moments through the "getMomentList" call. The constructor keeps the list type, nextId
 * and extId, prepareRequest packs them with the current user id into a MomentListReq under "tReq",
 * and parseResponse decodes "tRsp" as MomentListRsp. Unlike the other moment requests here, its
 * overrides take a non-null DataFrom and WupRequestInfo, so prepareRequest sets fields without
 * null checks.
 */
package com.dalvitix.muslim.biz.home.moment2

import com.duowan.basesdk.wup.MS.MomentListReq
import com.duowan.basesdk.wup.MS.MomentListRsp
import com.duowan.jce.wup.UniPacket
import com.dalvitix.muslim.base.request.BaseWupRequest
import com.dalvitix.muslim.biz.account.AccountModel
import com.yy.network.util.DataFrom
import com.yy.network.wup.WupRequestInfo

public class MomentListRequest public constructor(type: Int, nextId: Long, extId: Long) : BaseWupRequest<Any>() {
    private var type: Int = 0

    private var nextId: Long = 0L

    private var extId: Long = 0L

    init {
        this.type = type
        this.nextId = nextId
        this.extId = extId
    }

    override fun parseResponse(dataFrom: DataFrom, i: Int, uniPacket: UniPacket?): Any? {
        return parseMomentListRsp(dataFrom, i, uniPacket)
    }

    protected fun parseMomentListRsp(dataFrom: DataFrom, i: Int, uniPacket: UniPacket?): MomentListRsp? {
        if (uniPacket != null) {
            return uniPacket.getByClass("tRsp", MomentListRsp()) as MomentListRsp
        }
        // A null packet yields null rather than an empty MomentListRsp.
        return null
    }

    override fun prepareRequest(wupConfig: WupRequestInfo) {
        wupConfig.funcName = "getMomentList"
        var req: MomentListReq = MomentListReq()
        req.iType = this.type
        req.lNextId = this.nextId
        req.lExtId = this.extId
        req.tId = AccountModel.INSTANCE.getWupUserId()
        wupConfig.putParam("tReq", req)
    }


}
