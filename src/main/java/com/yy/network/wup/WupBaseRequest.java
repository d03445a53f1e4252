/*
 * Shared base for WUP request sources. It builds the WupResponse that collects the protocols and
 * offers a no-op hook for received packets, which CachedWupRequest overrides to store them.
 */
package com.yy.network.wup;

import android.text.TextUtils;

import com.duowan.jce.wup.UniPacket;
import com.yy.network.util.NetworkHelper;

public abstract class WupBaseRequest<T> {
    /**
     * Binds each protocol to its own request info, in order. In debug mode, a protocol missing its
     * servant or function name throws, possibly after earlier protocols were already added and
     * bound.
     */
    public static WupResponse buildResponse(WupProtocol<?>... packets) throws Exception {
        WupResponse wupResponse = new WupResponse();
        for (WupProtocol protocol : packets) {
            wupResponse.addProtocol(protocol);
            //为协议设置请求信息
            //请求相关的信息 都放在wupRequestInfo中
            WupRequestInfo wupRequestInfo = protocol.requestInfo;
            protocol.bindRequest(wupRequestInfo);
            //检查wup协议的合法性
            if (NetworkHelper.isDebug()) {
                if (TextUtils.isEmpty(wupRequestInfo.servantName) || TextUtils.isEmpty(wupRequestInfo.funcName)) {
                    throw new IllegalArgumentException("协议配置异常,方法名或函数名不能为空" + protocol.getClass().getSimpleName());
                }
            }
        }
        return wupResponse;
    }

    /**
     * HttpWupRequest calls this for every protocol after a network reply; the default does
     * nothing.
     */
    public void onPacketReceived(WupRequestInfo requestInfo, int code, UniPacket packet) {

    }
}
