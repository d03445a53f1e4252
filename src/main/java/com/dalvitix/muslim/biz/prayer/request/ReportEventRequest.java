/*
 * Builds the server call "reportEvent", which sends the user's id with a type and content string
 * under "tReq". No reply body is read: the result is the request id, so a caller learns only that
 * the call finished.
 */
package com.dalvitix.muslim.biz.prayer.request;

import com.duowan.basesdk.wup.MS.ReportEventReq;
import com.duowan.jce.wup.UniPacket;
import com.dalvitix.muslim.base.request.BaseWupRequest;
import com.dalvitix.muslim.biz.account.AccountModel;
import com.yy.network.util.DataFrom;
import com.yy.network.wup.WupRequestInfo;

public class ReportEventRequest extends BaseWupRequest<Integer> {

    private String mType;
    private String mContent;

    public ReportEventRequest(String type, String content) {
        mType = type;
        mContent = content;
    }

    @Override
    protected Integer parseResponse(DataFrom dataFrom, int reqId, UniPacket response) {
        return parseResult(dataFrom, reqId, response);
    }
    /**
     * Returns reqId and ignores the response packet, even when it is null.
     */
    protected Integer parseResult(DataFrom dataFrom, int reqId, UniPacket response) {
        return reqId;
    }

    @Override
    protected void prepareRequest(WupRequestInfo request) {
        request.funcName = "reportEvent";
        ReportEventReq req = new ReportEventReq();
        req.tId = AccountModel.INSTANCE.getWupUserId();
        req.sType = mType;
        req.sContent = mContent;
        request.putParam("tReq", req);
    }
}
