/*
 * Builds the getMusicList WUP call for one page of one music category and decodes its tRsp reply.
 * prepareRequest fills the request info with a MusicListReq carrying source, category, cursor and
 * user id. parseResponse turns the reply into a MusicListRsp, or null.
 */
package com.dalvitix.muslim.biz.material.music.request;

import com.duowan.basesdk.wup.MS.MusicListReq;
import com.duowan.basesdk.wup.MS.MusicListRsp;
import com.duowan.jce.wup.UniPacket;
import com.dalvitix.muslim.base.request.BaseWupRequest;
import com.dalvitix.muslim.biz.account.AccountModel;
import com.yy.network.util.DataFrom;
import com.yy.network.wup.WupRequestInfo;

public class MusicListRequest extends BaseWupRequest {
    private int sourceFrom;
    private int cateId;
    private long nextBeginId;

    @Override
    protected Object parseResponse(DataFrom from, int err, UniPacket uri) {
        return parseMusicListRsp(from, err, uri);
    }

    public MusicListRequest(int sourceFrom, int cateId, long nextBeginId) {
        this.sourceFrom = sourceFrom;
        this.cateId = cateId;
        this.nextBeginId = nextBeginId;
    }

    @Override
    protected void prepareRequest(WupRequestInfo requestInfo) {
        requestInfo.funcName = "getMusicList";
        // The cache key holds only the category: cateId 5 gives getMusicList_5, so every
        // nextBeginId for that category shares one key.
        requestInfo.cacheKey = requestInfo.funcName + "_" + cateId;

        MusicListReq musicListReq = new MusicListReq();
        musicListReq.iFrom = sourceFrom;
        musicListReq.iType = cateId;
        musicListReq.lNextId = nextBeginId;
        musicListReq.tId = AccountModel.INSTANCE.getWupUserId();

        requestInfo.putParam("tReq", musicListReq);
    }

    protected MusicListRsp parseMusicListRsp(DataFrom from, int err, UniPacket uri) {
        // A null packet or a negative err yields null; err 0 or above decodes tRsp into a fresh
        // MusicListRsp.
        if (uri != null && err > -1) {
            return uri.getByClass("tRsp", new MusicListRsp());
        }
        return null;
    }

}
