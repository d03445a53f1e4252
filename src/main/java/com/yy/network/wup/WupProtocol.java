/*
 * Base for one remote call in a WUP request: subclasses fill requestInfo in bindRequest and turn a
 * decoded UniPacket into a typed result in parse. WupRequest calls handleResponse once per source,
 * and results and codes go into separate cache and net slots, so a cached answer and a later
 * network answer do not overwrite each other. WupRequestBody assigns the id before sending, and
 * the id is used to match the reply packet.
 */
package com.yy.network.wup;

import com.duowan.jce.wup.UniPacket;
import com.yy.network.util.DataFrom;
import com.yy.network.util.NetworkHelper;

public abstract class WupProtocol<T> {


    private T cachedResult;
    private T netResult;

    /**
     * Both codes start at -1000000, the same value handleResponse keeps when no code can be read.
     */
    private int cachedCode = -1000000; // 用于响应码
    private int netCode = -1000000; // 用于响应码

    private int id; // 用于设置协议id

    WupRequestInfo requestInfo = new WupRequestInfo();

    public abstract void bindRequest(WupRequestInfo requestInfo);

    protected abstract T parse(DataFrom dataFrom, int resCode, UniPacket packet);

    /**
     * 返回从缓存还是从net拿的code
     */
    int getCode(DataFrom dataFrom) {
        return dataFrom == DataFrom.Cache ? cachedCode : netCode;
    }

    final void setId(int id) {
        this.id = id;
    }

    final int getId() {
        return this.id;
    }

    /**
     * 获取解析结果
     *
     * @param dataFrom 数据源
     */
    T getResult(DataFrom dataFrom) {
        return dataFrom == DataFrom.Cache ? cachedResult : netResult;
    }

    /**
     * A failure in parse is logged; debug builds then throw, and other builds return a null
     * result.
     */
    final T parseSafe(DataFrom dataFrom, Integer resCode, UniPacket packet) {
        try {
            return parse(dataFrom, resCode, packet);
        } catch (Throwable e) {
            com.yy.commonutil.util.Logger.errorWithTag("Wup", "处理响应wup包异常" + requestInfo.funcName);

            if (NetworkHelper.isDebug()) {
                throw new RuntimeException();
            }
        }

        return null;
    }

    final void handleResponse(DataFrom dataFrom, UniPacket packet) {
        // A null packet (a cache miss, or no reply with this id) makes getByClass throw, which is
        // swallowed, so the default code is stored and parse still runs with a null packet.
        Integer code = -1000000;
        try {
            Integer tmp = packet.getByClass("", 0);
            if (tmp != null)
                code = tmp;
        } catch (Exception e) {
        }

        T result = parseSafe(dataFrom, code, packet);

        if (dataFrom == DataFrom.Cache) {
            this.cachedResult = result;
            this.cachedCode = code;
        } else {
            this.netResult = result;
            this.netCode = code;
        }
    }
}
