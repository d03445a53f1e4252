/*
 * Builds the WUP call named login and decodes its reply. prepareRequest packs the constructor
 * values and AccountModel's WUP user id into a LoginReq sent as tReq, and parseResponse reads tRsp
 * back as a LoginRsp.
 */
package com.dalvitix.muslim.biz.login.request

import com.duowan.basesdk.wup.MS.LoginReq
import com.duowan.basesdk.wup.MS.LoginRsp
import com.duowan.jce.wup.UniPacket
import com.dalvitix.muslim.base.request.BaseWupRequest
import com.dalvitix.muslim.biz.account.AccountModel
import com.yy.network.util.DataFrom
import com.yy.network.wup.WupRequestInfo

class LoginRequest(private val iLoginMethod: Int,
                   private val sOpenId: String,
                   private val sIdToken: String,
                   private val sBusinessToken: String?) : BaseWupRequest<Any>() {

    override fun prepareRequest(requestInfo: WupRequestInfo?) {
        requestInfo!!.funcName = "login"
        val req = LoginReq()
        req.tId = AccountModel.INSTANCE.getWupUserId()
        req.iLoginMethod = iLoginMethod
        req.sOpenId = sOpenId
        req.sIdToken = sIdToken
        req.sBusinessToken = sBusinessToken
        requestInfo.putParam("tReq", req)
    }

    override fun parseResponse(from: DataFrom?, code: Int, packet: UniPacket?): LoginRsp? {
        // A missing packet or a negative code yields null instead of a decoded response; code > -1
        // is the same test as code >= 0.
        return if (packet != null && code > -1) {
            packet.getByClass<LoginRsp>("tRsp", LoginRsp())
        } else null
    }

}
