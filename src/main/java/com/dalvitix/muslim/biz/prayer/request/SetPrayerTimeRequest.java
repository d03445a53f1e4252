/*
 * Builds the server call "setPrayerTime", which sends the user's id and the given PrayerTimeInfo
 * under "tReq". As with the event report, the reply body is never read, and the result is only the
 * request id.
 */
package com.dalvitix.muslim.biz.prayer.request;

import com.duowan.basesdk.wup.MS.PrayerTimeInfo;
import com.duowan.basesdk.wup.MS.SetPrayerTimeReq;
import com.duowan.jce.wup.UniPacket;
import com.dalvitix.muslim.base.request.BaseWupRequest;
import com.dalvitix.muslim.biz.account.AccountModel;
import com.yy.network.util.DataFrom;
import com.yy.network.wup.WupRequestInfo;

public class SetPrayerTimeRequest extends BaseWupRequest<Integer> {
    private PrayerTimeInfo timeInfo;

    public SetPrayerTimeRequest(PrayerTimeInfo info) {
        // Stores the info object as given, so changes made to it before the request is prepared
        // are what gets sent.
        timeInfo = info;
    }

    @Override
    protected Integer parseResponse(DataFrom dataFrom, int reqId, UniPacket response) {
        return parseResult(dataFrom, reqId, response);
    }
    protected Integer parseResult(DataFrom dataFrom, int reqId, UniPacket response) {
        return reqId;
    }

    @Override
    protected void prepareRequest(WupRequestInfo request) {
        request.funcName = "setPrayerTime";
        SetPrayerTimeReq req = new SetPrayerTimeReq();
        req.tId = AccountModel.INSTANCE.getWupUserId();
        req.tInfo = timeInfo;
        request.putParam("tReq", req);
    }
}
