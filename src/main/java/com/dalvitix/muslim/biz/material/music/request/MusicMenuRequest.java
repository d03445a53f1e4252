/*
 * Builds the getMusicMenu WUP call that fetches the category menu and decodes its tRsp reply into
 * a MusicMenuRsp. The request carries only the user id, so the cache key is just the function name
 * and is the same for every call.
 */
package com.dalvitix.muslim.biz.material.music.request;

import com.duowan.basesdk.wup.MS.MusicMenuReq;
import com.duowan.basesdk.wup.MS.MusicMenuRsp;
import com.duowan.jce.wup.UniPacket;
import com.dalvitix.muslim.base.request.BaseWupRequest;
import com.dalvitix.muslim.biz.account.AccountModel;
import com.yy.network.util.DataFrom;
import com.yy.network.wup.WupRequestInfo;

public class MusicMenuRequest extends BaseWupRequest {
    @Override
    protected Object parseResponse(DataFrom from, int err, UniPacket uri) {
        return parseMusicMenuRsp(from, err, uri);
    }

    @Override
    protected void prepareRequest(WupRequestInfo requestInfo) {
        requestInfo.funcName = "getMusicMenu";
        requestInfo.cacheKey = requestInfo.funcName;

        MusicMenuReq musicMenuReq = new MusicMenuReq();
        musicMenuReq.tId = AccountModel.INSTANCE.getWupUserId();

        requestInfo.putParam("tReq", musicMenuReq);
    }

    protected MusicMenuRsp parseMusicMenuRsp(DataFrom from, int err, UniPacket uri) {
        // Returns null for a null packet or a negative err, which MusicDataSource turns into its
        // fallback text or an empty list.
        if (uri != null && err > -1) {
            return uri.getByClass("tRsp", new MusicMenuRsp());
        }
        return null;
    }
}
