/*
 * Builds the server call "queryCity", which sends the user's id and the search keyword under the
 * "tReq" parameter and reads the reply entry "tRsp" as a QueryCityRsp. LocationViewModel sends it
 * network-only and maps the returned city list to addresses.
 */
package com.dalvitix.muslim.biz.prayer.request;

import com.duowan.basesdk.wup.MS.QueryCityReq;
import com.duowan.basesdk.wup.MS.QueryCityRsp;
import com.duowan.jce.wup.UniPacket;
import com.dalvitix.muslim.base.request.BaseWupRequest;
import com.dalvitix.muslim.biz.account.AccountModel;
import com.yy.network.util.DataFrom;
import com.yy.network.wup.WupRequestInfo;

public class QueryCityRequest extends BaseWupRequest<QueryCityRsp> {
    private String keyword;

    public QueryCityRequest(String key) {
        this.keyword = key;
    }
    @Override
    protected QueryCityRsp parseResponse(DataFrom dataFrom, int reqId, UniPacket response) {
        return parseCityRsp(dataFrom, reqId, response);
    }

    /**
     * A null packet gives a null result, which LocationViewModel reports as an error with code -1.
     * The method is protected and separate from parseResponse, so subclasses can change parsing
     * alone.
     */
    protected QueryCityRsp parseCityRsp(DataFrom dataFrom, int reqId, UniPacket response) {
        QueryCityRsp rsp = null;
        if (response != null) {
            rsp = response.getByClass("tRsp", new QueryCityRsp());
        }
        return rsp;
    }

    @Override
    protected void prepareRequest(WupRequestInfo request) {
        request.funcName = "queryCity";
        QueryCityReq req = new QueryCityReq();
        // The user id comes from the account singleton at send time, not when the request is
        // built.
        req.tId = AccountModel.INSTANCE.getWupUserId();
        req.sKeyWord = keyword;
        request.putParam("tReq", req);
    }
}
