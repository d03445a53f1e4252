/*
 * Base for WUP protocol requests: it fixes the servant name, lets subclasses fill in the request,
 * and reports start and end to a timing listener. bindRequest must run before parse, because parse
 * passes the request saved in bindRequest to the listener's end callback. Subclasses supply
 * prepareRequest and parseResponse.
 */
package com.dalvitix.muslim.base.request;

import com.duowan.jce.wup.UniPacket;
import com.yy.network.util.DataFrom;
import com.yy.network.wup.WupProtocol;
import com.yy.network.wup.WupRequestInfo;

public abstract class BaseWupRequest<T> extends WupProtocol<T> {

    private WupRequestInfo request;

    /**
     * Each request object has its own listener, and that listener holds the start time between the
     * two callbacks.
     */
    private RequestListener2 listener = new RequestTimingListener();

    @Override
    public void bindRequest(WupRequestInfo wupRequestInfo) {
        // Set before prepareRequest runs, so a subclass sees this value and can still change it.
        wupRequestInfo.servantName = "msui";
        prepareRequest(wupRequestInfo);

        // 保存这个请求信息
        request = wupRequestInfo;
        if (listener != null) {
            listener.onRequestStart(request);
        }
    }

    @Override
    protected T parse(DataFrom dataFrom, int i, UniPacket uniPacket) {
        if (listener != null) {
            listener.onRequestEnd(request);
        }
        return parseResponse(dataFrom, i, uniPacket);
    }

    /**
     * 准备请求的相关工作
     * @param wupRequestInfo 当前请求的相关信息，可以读取
     */
    protected abstract void prepareRequest(WupRequestInfo wupRequestInfo);

    /**
     *
     * @param from            数据来源
     * @param responseCode    响应数据代码
     * @param responseContent 响应数据
     * @return 请求得到的数据
     */
    protected abstract T parseResponse(DataFrom from, int responseCode, UniPacket responseContent);

}
