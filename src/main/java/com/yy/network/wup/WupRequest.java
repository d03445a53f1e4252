/*
 * Runs a batch of WupProtocol objects as one request, from the local database cache, from the
 * network, or cache first and then network. Each path starts with buildResponse, which calls
 * bindRequest on every protocol, and then fills each protocol's result through handleResponse. The
 * network path packs all protocols into one WupRequestBody, posts it, splits the reply into
 * packets by request id and caches each packet whose code is non-negative. A request object may
 * run only once, and asynchronous runs work on an OkHttp dispatcher executor and deliver each
 * WupResponse on the main thread.
 */
package com.yy.network.wup;

import android.text.TextUtils;
import android.util.SparseArray;

import com.duowan.jce.wup.UniPacket;
import com.yy.commonutil.d.ThreadUtil;
import com.yy.commonutil.util.FileUtil;
import com.yy.commonutil.util.Logger;
import com.yy.db.CommonDBCache;
import com.yy.network.util.CachePolicy;
import com.yy.network.util.DataFrom;
import com.yy.network.util.NetworkHelper;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WupRequest {
    /**
     * Shared by all requests, so every packet in the process gets a distinct id, which is used to
     * pair replies with protocols.
     */
    private static AtomicInteger requestCounter = new AtomicInteger(0);
    private List<WupProtocol<?>> protocols = new LinkedList<>();
    private OkHttpClient httpClient;
    private Call call;
    private boolean executed;
    private Object tag;

    volatile boolean canceled;

    /**
     * Null entries are dropped, and the order given is the order used for encoding and handling.
     */
    public WupRequest(Object tag, WupProtocol<?>...protocols) {
        this.tag = tag;
        if (protocols != null) {
            for (WupProtocol<?> protocol : protocols) {
                if (protocol != null) {
                    this.protocols.add(protocol);
                }
            }
        }
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * 本协议支持同步方式获取
     * 注意:该方法要求设置缓存策略, 并且不是CACHE_PRIORITY
     */
    public WupResponse execute(CachePolicy policy) {
        // The flag is checked and set under the lock, so two threads cannot both run the same
        // request.
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("该协议对象已经执行过");
            }

            executed = true;
        }

        // Only ONLY_NET and ONLY_CACHE are handled here; any other policy throws after the request
        // is already marked executed.
        if (policy == CachePolicy.ONLY_NET) {
            return requestNet();
        } else if (policy == CachePolicy.ONLY_CACHE) {
            return loadFromCache();
        }

        throw new RuntimeException("同步方法只支持ONLY_CACHE或者ONLY_NET，不支持CACHE_PRIORITY 及 ONLY_CACHE");
    }

    public void execute(final CachePolicy policy, final ResponseCallback callback) {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("该协议对象已经执行过");
            }

            executed = true;
        }

        // The client set on this request, if any, supplies the executor; otherwise the shared
        // client from WupManager2 does.
        ExecutorService executorService = WupManager2.getHttpClient().dispatcher().executorService();
        if (getHttpClient() != null) {
            executorService = getHttpClient().dispatcher().executorService();
        }

        executorService.execute(new Runnable() {

            @Override
            public void run() {

                // For any policy other than ONLY_CACHE and ONLY_NET, the callback fires twice in
                // order: first with the cache response, then with the network response, each
                // posted separately.
                if (policy == CachePolicy.ONLY_CACHE) {
                    notifyCallback(callback, loadFromCache());

                } else if (policy == CachePolicy.ONLY_NET) {
                    notifyCallback(callback, requestNet());

                } else {
                    // 通知先读取cache
                    notifyCallback(callback, loadFromCache());
                    // 再通知尝试联网
                    notifyCallback(callback, requestNet());
                }
            }
        });
    }

    public void execute(ResponseCallback callback) {
        execute(CachePolicy.ONLY_NET, callback);
    }



    /**
     * The canceled flag is read when posting, so a response that was already posted is still
     * delivered; a null callback skips delivery.
     */
    private void notifyCallback(final ResponseCallback callback, final WupResponse response) {
        if (callback != null && !canceled) {
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(response);
                }
            });
        }
    }

    /**
     * Reports SUCCESS even when no protocol has a cache entry; a miss shows up as a null packet,
     * so that protocol's result is null and its code stays at the default.
     */
    private WupResponse loadFromCache() {

        WupResponse response = buildResponse();
        DataFrom dataFrom = DataFrom.Cache;

        response.responseCode = ResponseCode.SUCCESS;
        response.dataFrom = dataFrom;

        for (WupProtocol protocol : protocols) {
            UniPacket packet = readCache(protocol.requestInfo);
            protocol.handleResponse(dataFrom, packet);
        }

        return response;
    }

    private UniPacket readCache(WupRequestInfo requestInfo) {

        if (TextUtils.isEmpty(requestInfo.cacheKey)) {
            return null;
        }

        String servant = requestInfo.servantName;
        String func = requestInfo.funcName;
        String cacheKey = requestInfo.cacheKey;

        // The key joins servant, function and cacheKey with underscores; for example servant nzui,
        // func getList and cacheKey page1 give nzui_getList_page1. writeCache builds the same
        // form.
        byte[] data = CommonDBCache.INSTANCE.getBytes(servant + "_" + func + "_" + cacheKey);
        if (data == null) {
             return null;
        }

        try {
            UniPacket packet = new UniPacket();
            packet.setEncodeName("UTF-8");
            packet.decode(data);
            return packet;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private boolean writeCache(WupRequestInfo requestInfo, int resultCode, UniPacket packet) {

        // Nothing is stored for protocols without a cacheKey, for missing packets, or for a
        // negative code, which includes the default used when no code was read.
        if (TextUtils.isEmpty(requestInfo.cacheKey) || resultCode < 0 || packet == null) {
            return false;
        }

        String servant = requestInfo.servantName;
        String func = requestInfo.funcName;
        String cacheKey = requestInfo.cacheKey;
        byte[] data = packet.encode();

        return CommonDBCache.INSTANCE.put(servant + "_" + func + "_" + cacheKey, data);
    }

    private WupResponse requestNet() {

        // buildResponse must run before WupRequestBody is built, because bindRequest fills the
        // servant, function and params that the body encodes.
        WupResponse response = buildResponse();
        DataFrom dataFrom = DataFrom.Net;

        response.dataFrom = dataFrom;

        /// 判断网络异常情况
        if (!NetworkHelper.isNetworkAvailable()) {
            // Returns before any address is fetched, so reportError is not called in this case.
            response.responseCode = ResponseCode.ERR_NET_NULL;
            return response;
        }

        /// 请求异常情况
        Exception requestException = null;
        /// 服务器请求地址
        String address = null;
        InputStream input = null;
        try {

            Request.Builder httpBuilder = new Request.Builder();
            RequestBody requestBody = new WupRequestBody(protocols);
            if (WupManager2.addressProvider != null) {
                address = WupManager2.addressProvider.getAddress();
            }

            /// 配置服务器请求地址
            if (TextUtils.isEmpty(address))
                throw new NullPointerException("请求地址不能为空");
            String url = address.startsWith("http://") || address.startsWith("https://") ? address : "http://" + address;

            /// 配置请求包头
            httpBuilder.addHeader("Content-Type", "application/multipart-formdata");
            httpBuilder.addHeader("Accept-Encoding", "gzip");
            httpBuilder.addHeader("Content-Length", String.valueOf(requestBody.contentLength()));

            /// 允许扩展配置request
            if (WupManager2.requestInterceptor != null){
                // The hook runs after the default headers are added but before url, body and tag
                // are set, so those three always come from this method.
                WupManager2.requestInterceptor.configure(httpBuilder);
            }

            httpBuilder.url(url).post(requestBody);
            if (tag != null)
                httpBuilder.tag(tag);

            if (getHttpClient() != null){
                call = getHttpClient().newCall(httpBuilder.build());
            }
            else{
                call = WupManager2.getHttpClient().newCall(httpBuilder.build());
            }
        } catch (Throwable e) {
            Logger.errorWithTag("Wup", "Http Exception is : " + e.getMessage());
            e.printStackTrace();
            // A build failure returns here without calling reportError, since no call was made.
            response.responseCode = ResponseCode.ERR_BUILD;
            return response;
        }

        try {
            Response httpResponse = call.execute();
            if (!httpResponse.isSuccessful()) { // 请求响应失败
                requestException = new HttpResponseCodeException();

                if (httpResponse != null) {
                    int code = httpResponse.code();
                    Logger.warning("http resp code is : " + code);
                    ((HttpResponseCodeException) requestException).mRespCode = code;
                    // The body of an unsuccessful response is closed because it is never read.
                    httpResponse.body().close();
                }
                response.responseCode = ResponseCode.ERR_REQUEST;
            } else { // 响应成功

                // 设置流
                String contentEncoding = httpResponse.header("Content-Encoding");
                // Accept-Encoding asks for gzip, but the stream is unwrapped only when the reply's
                // Content-Encoding says gzip.
                if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                    input = new GZIPInputStream(httpResponse.body().byteStream());
                } else {
                    input = httpResponse.body().byteStream();
                }

                SparseArray<UniPacket> packetSparseArray = decodePackets(input);
                if (packetSparseArray == null) {
                    requestException = new PacketDecodeException();
                    response.responseCode = ResponseCode.ERR_PARSE;
                } else {
                    for (WupProtocol protocol : protocols) {
                        // Replies are matched by the id WupRequestBody gave each protocol; a
                        // protocol with no matching packet is handled with a null packet.
                        UniPacket packet = packetSparseArray.get(protocol.getId());
                        protocol.handleResponse(dataFrom, packet);
                        // The code that handleResponse just stored decides whether writeCache
                        // keeps the packet.
                        writeCache(protocol.requestInfo, protocol.getCode(dataFrom), packet);
                    }

                    response.responseCode = ResponseCode.SUCCESS;
                }
            }

        } catch (Exception e) {
            Logger.errorWithTag("Wup", "Http Exception is : " + e.getMessage());
            response.responseCode = ResponseCode.ERR_UNKNOW;
            requestException = e;
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(input);
        }

        // Every non-success outcome after the call, including HTTP error codes and bodies that
        // cannot be decoded, goes to the address provider together with the address that was used.
        if (response.getResponseCode() != ResponseCode.SUCCESS) {
            if (WupManager2.addressProvider != null)
                WupManager2.addressProvider.reportError(address, requestException);
        }

        return response;
    }

    /**
     * Reads length-prefixed packets until the stream ends. Each packet starts with a 4-byte
     * big-endian length that counts those 4 bytes too, so 00 00 01 00 means 256 bytes in all: the
     * header plus 252 more. A truncated header or body, a bad length or a packet that cannot be
     * decoded discards everything read so far and returns null, which requestNet turns into
     * ERR_PARSE.
     */
    private SparseArray<UniPacket> decodePackets(InputStream input) {
        if (input == null)
            return null;

        try {
            SparseArray<UniPacket> packets = new SparseArray<>();
            byte[] lengthBytes = new byte[4];

            Exception tmpErr = null;
            for (; ; ) { //循环读完packet所有数据

                int lengthOfBuffer = 0;
                int state = 0;
                // 先读4个字节的包长度(按大端字序编码）
                for (int i = 0; i < 4; ++i) {
                    int b = input.read();
                    lengthBytes[i] = (byte) b;
                    if (b == -1) {
                        // End of stream at the first header byte is the normal end (state 1); at
                        // any later header byte the header is cut short (state -1).
                        state = i != 0 ? -1 : 1;
                        break;
                    }
                    lengthOfBuffer |= ((int) lengthBytes[i] & 0xff) << (3 - i) * 8;
                }

                if (state == -1) {
                    tmpErr = new Exception("wup响应解包过程中，读取头部不完整");
                    break;
                } else if (state == 1) {
                    break;
                }

                // A length must leave room for content after the header and may not exceed 2097152
                // bytes.
                if (lengthOfBuffer <= 4 || lengthOfBuffer > 2097152) {
                    tmpErr = new Exception("wup响应包解包过程中，包长度异常" + lengthOfBuffer);
                    break;
                }

                byte[] buffer = new byte[lengthOfBuffer];
                for (int i = 0; i < 4; ++i)
                    buffer[i] = lengthBytes[i];

                int maxSize = lengthOfBuffer - 4;
                int count = 4;
                state = 0;
                while (count < lengthOfBuffer) {

                    // read may return fewer bytes than asked for, so the loop keeps reading into
                    // the remaining space until the buffer is full.
                    int size = input.read(buffer, count, maxSize);
                    if (size == -1) {
                        state = -1;
                        break;
                    } else {
                        count += size;
                        maxSize -= size;
                    }
                }

                if (state == -1) {
                    tmpErr = new Exception("wup响应包解包过程中，读取包内容不完整");
                    break;
                }

                //解包
                UniPacket uniPacket = null;
                try {
                    uniPacket = new UniPacket();
                    uniPacket.setEncodeName("UTF-8");
                    uniPacket.decode(buffer);

                    // A packet with a repeated request id replaces the earlier one.
                    packets.put(uniPacket.getRequestId(), uniPacket);
                } catch (Throwable err) {
                    tmpErr = new Exception("wup响应包解包过程中,解包异常" + err);
                    break;
                }

            }

            if (tmpErr != null)
                throw tmpErr;

            return packets;
        } catch (Exception e) {
            Logger.errorWithTag("Wup", e);
        }

        return null;
    }

    /**
     * Called at the start of every load, so bindRequest runs again each time and refills the same
     * requestInfo; in debug builds a protocol with an empty servant or function name throws here.
     */
    private WupResponse buildResponse() {
        WupResponse response = new WupResponse();
        for (WupProtocol protocol : protocols) {
            response.addProtocol(protocol);
            protocol.bindRequest(protocol.requestInfo);

            if (NetworkHelper.isDebug() && (TextUtils.isEmpty(protocol.requestInfo.servantName)
                    || TextUtils.isEmpty(protocol.requestInfo.funcName))) {
                throw new IllegalArgumentException("协议配置异常,方法名或函数名不能为空" + protocol.getClass().getSimpleName());
            }
        }
        return response;
    }

    /**
     * 生成请求ID
     */
    public static int nextRequestId() {
        // Ids start at 0 and rise by one per packet; the atomic counter gives concurrent callers
        // distinct ids.
        return requestCounter.getAndIncrement();
    }
}
