/*
 * Sends one or more WUP protocols in a single HTTP POST and splits the reply back into
 * per-protocol packets. Each subscription runs the whole request synchronously on the subscribing
 * thread: check connectivity, build the request from the global address provider and interceptor,
 * execute it, decode the length-prefixed packets, then give each protocol its packet and pass it
 * to the cache request. Every outcome except an unexpected exception is emitted as one
 * WupResponse, followed by onComplete; its responseCode tells success or the stage that failed.
 * Disposing cancels the in-flight call through CancelDisposable.
 */
package com.yy.network.wup;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.duowan.jce.wup.UniPacket;
import com.yy.commonutil.util.FileUtil;
import com.yy.commonutil.util.Logger;
import com.yy.network.util.DataFrom;
import com.yy.network.util.NetworkHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpWupRequest extends WupBaseRequest<WupResponse> {

    private OkHttpClient client;
    /**
     * Receives every decoded packet after its protocol has handled it. May be null, in which case
     * nothing is cached.
     */
    private WupBaseRequest cacheRequest;

    public HttpWupRequest(OkHttpClient okHttpClient, WupBaseRequest cacheRequest) {
        this.client = okHttpClient;
        this.cacheRequest = cacheRequest;
    }

    /**
     * 真正的指向网络请求,请求用wup封装
     */
    public Observable<WupResponse> createObservable(WupProtocol<?>... packets) {
        // Nothing runs until subscription, and each subscriber triggers its own HTTP call.
        return new WupCallObservable(client, cacheRequest, packets);
    }

    /**
     * 发送网络请求
     */
    private static class WupCallObservable extends Observable<WupResponse> {

        private OkHttpClient client;
        private WupBaseRequest cacheRequest;
        private WupProtocol[] packets;

        public WupCallObservable(OkHttpClient client, WupBaseRequest cacheRequest, WupProtocol<?>... packets) {
            this.client = client;
            this.cacheRequest = cacheRequest;
            this.packets = packets;
        }

        @Override
        protected void subscribeActual(Observer<? super WupResponse> observer) {
            // Set just before onComplete. If onComplete itself throws, the error then goes to
            // RxJavaPlugins instead of producing a second terminal event.
            boolean terminated = false;
            CancelDisposable disposable = new CancelDisposable();
            // Handed out first, so a dispose during the call can cancel this subscription's call.
            observer.onSubscribe(disposable);
            //wupResponse构建,用于存放协议
            try {
                // Protocol binding and debug validation happen here. An exception from them skips
                // all network work and reaches the outer catch as onError.
                WupResponse wupResponse = WupBaseRequest.buildResponse(packets);
                //表明是网络来源
                wupResponse.dataFrom = DataFrom.Net;
                //1.检查网络
                if (!NetworkHelper.isNetworkAvailable()) {
                    // A missing network is reported as a normal emission rather than an error, so
                    // subscribers must inspect responseCode.
                    wupResponse.responseCode = ResponseCode.ERR_NET_NULL;
                    if (!disposable.isDisposed()) {
                        observer.onNext(wupResponse);
                    }
                    // Checked again because the observer may dispose from inside onNext.
                    if (!disposable.isDisposed()) {
                        terminated = true;
                        observer.onComplete();
                    }
                    return;
                }
                String url = null;
                Request.Builder builder;
                RequestBody requestBody;
                //2.构建请求request,并创建call对象
                try {
                    builder = new Request.Builder();
                    /**
                     * 构建请求体
                     * */
                    requestBody = new WupRequestBody(packets);
                    /**
                     * 请求地址
                     * */
                    url = WupManager2.addressProvider != null ? WupManager2.addressProvider.getAddress() : null;
                    // An empty or missing address throws into the catch below and becomes
                    // ERR_BUILD.
                    if (TextUtils.isEmpty(url)) {
                        throw new NullPointerException("请求地址不能为空");
                    }
                    String requestUrl = url;
                    if (!url.regionMatches(true, 0, "http://", 0, 7)
                            && !url.regionMatches(true, 0, "https://", 0, 8)) {
                        requestUrl = "http://" + url;
                    }
                    /**请求头 application/multipart-formdata*/
                    builder.addHeader("Content-Type", "application/multipart-formdata");
                    /**请求头 压缩类型*/
                    builder.addHeader("Accept-Encoding", "gzip");
                    /**请求头 请求内容长度*/
                    builder.addHeader("Content-Length", String.valueOf(requestBody.contentLength()));
                    // The interceptor runs before url and post are set, so it cannot change the
                    // address, method or body.
                    if (WupManager2.requestInterceptor != null) {
                        WupManager2.requestInterceptor.configure(builder);
                    }
                    builder.url(requestUrl).post(requestBody);
                    // Storing the call here lets a later dispose cancel it.
                    disposable.call = client.newCall(builder.build());
                } catch (Throwable e) {
                    Logger.errorWithTag("Wup", "Http Exception is : " + e.getMessage());
                    e.printStackTrace();
                    wupResponse.responseCode = ResponseCode.ERR_BUILD;
                    if (!disposable.isDisposed()) {
                        observer.onNext(wupResponse);
                    }
                    if (!disposable.isDisposed()) {
                        terminated = true;
                        observer.onComplete();
                    }
                    return;
                }

                InputStream inputStream = null;
                Exception exception = null;
                //3.执行请求,获取结果
                try {
                    Call call = disposable.call;
                    // If already disposed, cancelling first makes execute fail at once. The catch
                    // below then records ERR_UNKNOW, and nothing is emitted.
                    if (disposable.isDisposed()) {
                        call.cancel();
                    }
                    Response httpResponse = call.execute();
                    //4.请求成功,解析结果
                    if (httpResponse.isSuccessful()) {
                        // Decompression is done here because the code sets Accept-Encoding itself,
                        // and OkHttp then leaves a gzip body compressed.
                        String contentEncoding = httpResponse.header("Content-Encoding");
                        if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                            //5.gip方式解压inputStream
                            inputStream = new GZIPInputStream(httpResponse.body().byteStream());
                        } else {
                            inputStream = httpResponse.body().byteStream();
                        }
                        //7.解析inputStream中的结果,分发到各个协议中,执行协议并给出结果
                        SparseArray<UniPacket> uniPacketSparseArray = decodePackets(inputStream);
                        // Null means framing or decoding failed somewhere; packets decoded before
                        // the failure are discarded.
                        if (uniPacketSparseArray == null) {
                            exception = new PacketDecodeException();
                            wupResponse.responseCode = ResponseCode.ERR_PARSE;
                        } else {
                            //8.处理packets中的每个协议,设置协议数据来源是网络
                            for (WupProtocol protocol : packets) {
                                // Protocols are matched by id against each packet's request id. A
                                // protocol with no matching packet receives null.
                                UniPacket uniPacket = uniPacketSparseArray.get(protocol.getId());
                                protocol.handleResponse(DataFrom.Net, uniPacket);
                                if (cacheRequest != null) {
                                    // The code is read from the protocol after it handled the
                                    // packet. CachedWupRequest skips negative codes and null
                                    // packets.
                                    cacheRequest.onPacketReceived(protocol.requestInfo, protocol.getCode(DataFrom.Net), uniPacket);
                                }
                            }
                            exception = null;
                            wupResponse.responseCode = ResponseCode.SUCCESS;
                        }
                        //请求失败,返回错误信息
                    } else {
                        // Non-2xx status. The status is kept on the exception that is passed to
                        // reportError.
                        exception = new HttpResponseCodeException();
                        //9.获取Http请求错误码
                        if (httpResponse != null) {
                            int httpResponseCode = httpResponse.code();
                            Logger.warning("http resp code is : " + httpResponseCode);
                            HttpResponseCodeException httpResponseCodeException = (HttpResponseCodeException) exception;
                            httpResponseCodeException.mRespCode = httpResponseCode;
                            // Closed here because no input stream is opened on this path.
                            if (httpResponse.body() != null) {
                                httpResponse.body().close();
                            }
                        }
                        // 判断Http错误码异常
                        wupResponse.responseCode = ResponseCode.ERR_REQUEST;
                    }
                } catch (Exception e) {
                    // Network, cancellation and protocol-handling failures all end here as
                    // ERR_UNKNOW, still emitted as a normal response.
                    exception = e;
                    Logger.errorWithTag("Wup", "Http Exception is : " + exception.getMessage());
                    wupResponse.responseCode = ResponseCode.ERR_UNKNOW;

                    e.printStackTrace();
                } finally {
                    // On the success path, closing the stream also releases the response body.
                    FileUtil.closeQuietly(inputStream);
                }

                if (wupResponse.responseCode != ResponseCode.SUCCESS) {
                    // Only failures reach the address provider, with the raw address from before
                    // any scheme was added, plus the recorded exception.
                    if (WupManager2.addressProvider != null) {
                        //请求失败，将地址交给地址提供者处理
                        WupManager2.addressProvider.reportError(url, exception);
                    }
                }

                if (!disposable.isDisposed()) {
                    observer.onNext(wupResponse);
                }
                if (!disposable.isDisposed()) {
                    terminated = true;
                    observer.onComplete();
                }
            } catch (Exception e) {
                // Reached only by failures outside the inner try blocks, such as buildResponse or
                // an observer callback that throws.
                Exceptions.throwIfFatal(e);
                // After onComplete, a second terminal event is not allowed, so the error goes to
                // the global handler.
                if (terminated) {
                    RxJavaPlugins.onError(e);
                } else if (!disposable.isDisposed()) {
                    try {
                        observer.onError(e);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        RxJavaPlugins.onError(new CompositeException(e, inner));
                    }
                }
            }
        }

        /**
         * Reads frames until the stream ends cleanly. Each frame starts with a 4-byte big-endian
         * length that counts the header itself. Any framing or decode error returns null.
         */
        private SparseArray<UniPacket> decodePackets(InputStream inputStream) {
            if (inputStream == null) {
                return null;
            }
            try {
                //多协议的容器
                SparseArray<UniPacket> uniPacketSparseArray = new SparseArray<UniPacket>();
                int packetHeadLengh = 4;
                byte[] packetHeaderBuffer = new byte[packetHeadLengh];
                Exception error;
                while (true) {
                    //1,读取四个字节的包头
                    int headerReadCursor = 0;
                    //单个wupPacket的大小
                    int packageLength = 0;
                    //0:包头完整 -1:包头不完整 1:数据已读完
                    int headerState = 0;
                    // Reads one byte at a time so that a stream ending mid-header can be told
                    // apart from a clean end between frames.
                    for (; headerReadCursor < packetHeadLengh; headerReadCursor++) {
                        int read = inputStream.read();
                        packetHeaderBuffer[headerReadCursor] = (byte) read;
                        if (read == -1) {
                            headerState = headerReadCursor != 0 ? -1 : 1;
                            break;
                        }
                        // Builds the length big-endian; for example, header bytes 00 00 01 00 give
                        // 0x100 = 256.
                        packageLength = packageLength | ((packetHeaderBuffer[headerReadCursor] & 255) << ((packetHeadLengh - 1 - headerReadCursor) * 8));
                    }
                    if (headerState == -1) {
                        error = new Exception("wup响应解包过程中，读取头部不完整");
                        break;
                    }
                    if (headerState == 1) {
                        error = null;
                        break;
                    }
                    //包长度须大于包头长度且不超过2MB
                    if (packageLength <= 4 || packageLength > (2 << 20)) {
                        error = new Exception("wup响应包解包过程中，包长度异常" + packageLength);
                        break;
                    }
                    // 2.根据头的四个字节，读取完整的一个解析包
                    int dataBufferCursorForOnePacket = 0;
                    byte[] dataBuffer = new byte[packageLength];
                    // The header is copied to the front because UniPacket.decode gets the whole
                    // frame, prefix included. For example, a length of 10 means 4 copied bytes,
                    // then 6 read from the stream.
                    while (dataBufferCursorForOnePacket < 4) {
                        dataBuffer[dataBufferCursorForOnePacket] = packetHeaderBuffer[dataBufferCursorForOnePacket];
                        ++dataBufferCursorForOnePacket;
                    }
                    boolean incomplete = false;
                    int receiveMaxSize = packageLength - dataBufferCursorForOnePacket;
                    while (receiveMaxSize > 0) {
                        // read may return fewer bytes than requested, so this loops until the
                        // frame is full or the stream ends.
                        int receiveStraightSize = inputStream.read(dataBuffer, dataBufferCursorForOnePacket, receiveMaxSize);
                        if (receiveStraightSize == -1) {
                            incomplete = true;
                            break;
                        }
                        dataBufferCursorForOnePacket = dataBufferCursorForOnePacket + receiveStraightSize;
                        receiveMaxSize = (packageLength - dataBufferCursorForOnePacket);
                    }
                    if (incomplete) {
                        error = new Exception("wup响应包解包过程中，读取包内容不完整");
                        break;
                    }
                    //3.处理一个解包出来的数据
                    try {
                        UniPacket packet = new UniPacket();
                        packet.setEncodeName("UTF-8");
                        packet.decode(dataBuffer);
                        // A later packet with the same request id replaces an earlier one.
                        uniPacketSparseArray.put(packet.getRequestId(), packet);
                    } catch (Throwable e) {
                        error = new Exception("wup响应包解包过程中,解包异常" + e);
                        break;
                    }
                }
                if (error != null) {
                    throw error;
                }
                return uniPacketSparseArray;
            } catch (Exception e) {
                Logger.errorWithTag("Wup", e);
                return null;
            }
        }

        private static final class CancelDisposable implements Disposable {
            /**
             * Volatile because dispose may run on a different thread than subscribeActual.
             */
            private volatile boolean disposed;
            @Nullable
            volatile Call call;

            @Override
            public void dispose() {
                this.disposed = true;
                Call c = this.call;
                if (c != null) {
                    c.cancel();
                }
            }

            @Override
            public boolean isDisposed() {
                return this.disposed;
            }
        }
    }
}
