/*
 * Builds the searchMusic WUP call for one keyword and decodes its tRsp reply into a
 * SearchMusicRsp. The keyword is stored at construction and sent with the user id in
 * prepareRequest. Unlike the list and menu requests, no cacheKey is assigned here.
 */
package com.dalvitix.muslim.biz.material.music.request;

import com.duowan.basesdk.wup.MS.SearchMusicReq;
import com.duowan.basesdk.wup.MS.SearchMusicRsp;
import com.duowan.jce.wup.UniPacket;
import com.dalvitix.muslim.base.request.BaseWupRequest;
import com.dalvitix.muslim.biz.account.AccountModel;
import com.yy.network.util.DataFrom;
import com.yy.network.wup.WupRequestInfo;

public class SearchMusicRequest extends BaseWupRequest {
    private String keyword;

    @Override
    protected Object parseResponse(DataFrom from, int err, UniPacket uri) {
        return parseSearchRsp(from, err, uri);
    }

    public SearchMusicRequest(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void prepareRequest(WupRequestInfo requestInfo) {
        requestInfo.funcName = "searchMusic";

        SearchMusicReq musicListReq = new SearchMusicReq();
        musicListReq.tId = AccountModel.INSTANCE.getWupUserId();
        musicListReq.sKeyword = keyword;

        requestInfo.putParam("tReq", musicListReq);
    }

    protected SearchMusicRsp parseSearchRsp(DataFrom from, int err, UniPacket uri) {
        // err must be zero or more and the packet non-null; otherwise null is returned.
        if (uri != null && err > -1) {
            return uri.getByClass("tRsp", new SearchMusicRsp());
        }
        return null;
    }
}
