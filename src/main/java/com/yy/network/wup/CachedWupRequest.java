/*
 * Serves WUP protocol responses from a local byte cache and stores network responses into it.
 * fetchFromCache builds a response marked as coming from the cache and gives each protocol its
 * decoded cached packet. onPacketReceived, which the HTTP request path invokes, encodes packets
 * and stores them. Both sides key entries by servant name, function name and cache key joined with
 * underscores.
 */
package com.yy.network.wup;

import android.text.TextUtils;

import com.duowan.jce.wup.UniPacket;
import com.yy.db.CommonDBCache;
import com.yy.network.util.DataFrom;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class CachedWupRequest extends WupBaseRequest<WupResponse> {
    public Observable<WupResponse> fetchFromCache(WupProtocol<?>... packets) {
        return Observable.just(packets)
                .observeOn(Schedulers.io())
                .map(new Function<WupProtocol<?>[], WupResponse>() {
                    @Override
                    public WupResponse apply(WupProtocol<?>[] packets) throws Exception {
                        WupResponse wupResponse = CachedWupRequest.buildResponse(packets);
                        wupResponse.dataFrom = DataFrom.Cache;
                        wupResponse.responseCode = ResponseCode.SUCCESS;
                        for (WupProtocol protocol : packets) {
                            protocol.handleResponse(DataFrom.Cache, readCache(protocol.requestInfo));
                        }
                        return wupResponse;
                    }
                });
    }

    @Override
    public void onPacketReceived(WupRequestInfo requestInfo, int code, UniPacket packet) {
        writeCache(requestInfo, code, packet);
    }

    /**
     * Returns null when the cache key is empty, when nothing is stored, or when decoding fails, so
     * a corrupt entry behaves like a miss.
     */
    private UniPacket readCache(WupRequestInfo wupRequestInfo) {
        UniPacket wupRespPacket = null;
        if (TextUtils.isEmpty(wupRequestInfo.cacheKey)) {
            return null;
        }
        String serventName = wupRequestInfo.servantName;
        String functionName = wupRequestInfo.funcName;
        String cacheKey = wupRequestInfo.cacheKey;
        // For example, servant "S", function "f" and key "k" give "S_f_k"; this must match the key
        // that writeCache builds.
        byte[] wupRespData = CommonDBCache.INSTANCE.getBytes(serventName + "_" + functionName + "_" + cacheKey);
        if (wupRespData != null) {
            try {
                wupRespPacket = new UniPacket();
                wupRespPacket.setEncodeName("UTF-8");
                wupRespPacket.decode(wupRespData);
            } catch (Exception e) {
                e.printStackTrace();
                wupRespPacket = null;
            }
        }
        return wupRespPacket;
    }

    /**
     * Skips storing when the empty key disables caching, when the protocol code is negative, or
     * when no packet arrived, so such responses never overwrite a stored entry.
     */
    private boolean writeCache(WupRequestInfo wupRequestInfo, int code, UniPacket packet) {
        if (TextUtils.isEmpty(wupRequestInfo.cacheKey)) {
            return false;
        }
        if (code < 0 || packet == null) {
            return false;
        }
        String serventName = wupRequestInfo.servantName;
        String functionName = wupRequestInfo.funcName;
        String cacheKey = wupRequestInfo.cacheKey;
        byte[] wupRespData = packet.encode();
        return CommonDBCache.INSTANCE.put(serventName + "_" + functionName + "_" + cacheKey, wupRespData);
    }
}
