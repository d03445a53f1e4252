/*
 * Encodes each protocol as a version-3 UniPacket and sends the packets back to back as one byte
 * array. Each protocol gets a fresh id from WupRequest.nextRequestId, which is stored on the
 * protocol and written into its packet so that reply packets can be matched back later. All
 * encoding happens in the constructor; writeTo only writes the stored bytes, and contentLength
 * reports their exact size for the Content-Length header. The array and List constructors do the
 * same work, but only the array form accepts null.
 */
package com.yy.network.wup;

import android.support.annotation.Nullable;

import com.duowan.jce.wup.UniPacket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class WupRequestBody extends RequestBody {

    public static final MediaType MEDIA_TYPE = MediaType.parse("multipart/form-data");

    private byte[] data;

    public WupRequestBody(WupProtocol<?>...protocols) {

        try {
            // 用于合并每个packet数据
            int len = 0;
            List<byte[]> datas = new ArrayList<>();

            if (protocols != null){

                for (WupProtocol<?> protocol : protocols) {
                    // Ids are reassigned every time a body is built, so a protocol's id refers to
                    // its latest send.
                    protocol.setId(WupRequest.nextRequestId());

                    UniPacket uniPacket = new UniPacket();
                    uniPacket.useVersion3();
                    uniPacket.setRequestId(protocol.getId());
                    uniPacket.setEncodeName("UTF-8");
                    uniPacket.setServantName(protocol.requestInfo.servantName);
                    uniPacket.setFuncName(protocol.requestInfo.funcName);

                    if (!protocol.requestInfo.params.isEmpty()) {
                        for (String key : protocol.requestInfo.params.keySet()) {
                            uniPacket.put(key, protocol.requestInfo.params.get(key));
                        }
                    }

                    byte[] data = uniPacket.encode();
                    len += data.length;
                    datas.add(data);
                }
            }

            // The total length is summed first so one array can hold every packet; for example,
            // packets of 40 and 60 bytes fill offsets 0–39 and 40–99.
            byte[] dataBytes = new byte[len];
            int offset = 0;
            for (byte[] bytes: datas) {
                System.arraycopy(bytes, 0, dataBytes, offset, bytes.length);
                offset += bytes.length;
            }

            this.data = dataBytes;
        } catch (Throwable e) {
            e.printStackTrace();
            // Any encoding failure becomes an IllegalStateException, which requestNet catches and
            // reports as a build error.
            throw new IllegalStateException("Failed to encode wup packets", e);
        }
    }

    public WupRequestBody(List<WupProtocol<?>> protocols) {

        try {
            // 用于合并每个packet数据
            int len = 0;
            List<byte[]> datas = new ArrayList<>();

            for (WupProtocol<?> protocol : protocols) {
                protocol.setId(WupRequest.nextRequestId());

                UniPacket uniPacket = new UniPacket();
                uniPacket.useVersion3();
                uniPacket.setRequestId(protocol.getId());
                uniPacket.setEncodeName("UTF-8");
                uniPacket.setServantName(protocol.requestInfo.servantName);
                uniPacket.setFuncName(protocol.requestInfo.funcName);

                if (!protocol.requestInfo.params.isEmpty()) {
                    for (String key : protocol.requestInfo.params.keySet()) {
                        uniPacket.put(key, protocol.requestInfo.params.get(key));
                    }
                }

                byte[] data = uniPacket.encode();
                len += data.length;
                datas.add(data);
            }

            byte[] dataBytes = new byte[len];
            int offset = 0;
            for (byte[] bytes: datas) {
                System.arraycopy(bytes, 0, dataBytes, offset, bytes.length);
                offset += bytes.length;
            }

            this.data = dataBytes;
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IllegalStateException("Failed to encode wup packets", e);
        }
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return MEDIA_TYPE;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Writes the same stored bytes on every call, since the array is not consumed.
        sink.write(this.data);
    }

    @Override
    public long contentLength() throws IOException {
        if (this.data != null) {
            return this.data.length;
        }
        return super.contentLength();
    }
}
