/*
 * Sends a report against some target to the server's "reportEvil" function and returns the
 * server's return code as the result. The constructor fixes the report details. prepareRequest
 * packs them, together with the current user's WUP id, into a single request object.
 */
package com.dalvitix.muslim.biz.home.moment2;

import com.duowan.basesdk.wup.MS.ReportEvilReq;
import com.duowan.jce.wup.UniPacket;
import com.dalvitix.muslim.base.request.BaseWupRequest;
import com.dalvitix.muslim.biz.account.AccountModel;
import com.yy.network.util.DataFrom;
import com.yy.network.wup.WupRequestInfo;

public class ReportEvilRequest extends BaseWupRequest<Integer> {
    private int reason;//举报原因
    private int mType ; //举报类型
    private long targetId; //举报对象ID
    private String contact;
    public ReportEvilRequest(int reason , int _type , long targetId ,String contact) {
        this.reason = reason;
        this.mType = _type;
        this.targetId = targetId;
        this.contact = contact;
    }

    @Override
    protected Integer parseResponse(DataFrom from, int retCode, UniPacket response) {
        // The response body is not read, so callers judge success from the return code alone.
        return retCode;
    }

    @Override
    protected void prepareRequest(WupRequestInfo request) {
        request.funcName = "reportEvil";

        ReportEvilReq req = new ReportEvilReq();
        // The reporter id is read when the request is prepared, not when it is constructed.
        req.tId = AccountModel.INSTANCE.getWupUserId();
        req.iReason = reason;
        req.iType = mType;
        req.lId = targetId;
        req.sContact = contact;
        request.putParam("tReq", req);
    }
}
