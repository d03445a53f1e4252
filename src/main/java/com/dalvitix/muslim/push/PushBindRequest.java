/*
 * Sends the "pushBind" WUP call, which registers this device's push token and platform code with
 * the server together with the current account's user id. The caller gets back only the integer
 * result code.
 */
package com.dalvitix.muslim.push;

import com.duowan.basesdk.wup.MS.PushBindReq;
import com.duowan.jce.wup.UniPacket;
import com.dalvitix.muslim.base.request.BaseWupRequest;
import com.dalvitix.muslim.biz.account.AccountModel;
import com.yy.network.util.DataFrom;
import com.yy.network.wup.WupRequestInfo;

/**
 * 绑定推送平台
 */
public class PushBindRequest extends BaseWupRequest {

    //推送平台
    private int iPlatform;

    //设备推送 token
    private String sDeviceToken;

    @Override
    protected Object parseResponse(DataFrom arg0, int arg1, UniPacket arg2) {
        // The response packet is not read; the result is just the code that convertResult returns.
        return convertResult(arg0, arg1, arg2);
    }

    @Override
    protected void prepareRequest(final WupRequestInfo requestInfo) {
        requestInfo.funcName = "pushBind";

        PushBindReq param = new PushBindReq();
        param.sDeviceToken = sDeviceToken;
        param.iPlatform = iPlatform;
        // The user id is read when the request is prepared, not when it is constructed.
        param.tId = AccountModel.INSTANCE.getWupUserId();
        requestInfo.putParam("tReq", param);
    }

    protected Integer convertResult(DataFrom dataFrom, int resultCode, UniPacket uniPacket) {
        return resultCode;
    }

    public PushBindRequest(final String token, final int platform) {
        sDeviceToken = token;
        iPlatform = platform;
    }

}
