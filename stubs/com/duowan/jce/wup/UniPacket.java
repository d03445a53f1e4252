// Stand-in for the WUP packet of the JCE (TAF) runtime, which no registry serves. A packet names a
// servant, a function and a request id, and holds named values, each JCE-encoded at tag 0.
// encode() gives one frame: a 4-byte big-endian length that counts itself, then the JCE fields;
// decode() reads such a frame back. The app and the backend stand-in share it.
package com.duowan.jce.wup;

import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class UniPacket {
    private int version = 2;
    private int requestId;
    private String servantName = "";
    private String funcName = "";
    private String encodeName = "UTF-8";
    private Map<String, byte[]> values = new HashMap<>();

    public void useVersion3() {
        version = 3;
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public String getServantName() {
        return servantName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    /**
     * The value is kept under its name alone whatever the version, which the JCE runtime's packet
     * does only after useVersion3; at version 2 it also keys each value by class name.
     */
    public <T> void put(String name, T value) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        os.write(value, 0);
        values.put(name, os.toByteArray());
    }

    /** Decodes the value under name as proto's kind; null when the packet has no such value. */
    @SuppressWarnings("unchecked")
    public <T> T getByClass(String name, T proto) {
        byte[] data = values.get(name);
        if (data == null) {
            return null;
        }
        JceInputStream is = new JceInputStream(data);
        is.setServerEncoding(encodeName);
        return (T) is.read((Object) proto, 0, true);
    }

    /**
     * The JCE runtime's packet frames a full request structure with more fields and the values as
     * one nested buffer, so its frames and these differ.
     */
    public byte[] encode() {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        os.write(version, 1);
        os.write(requestId, 2);
        os.write(servantName, 3);
        os.write(funcName, 4);
        os.write(values, 5);
        byte[] body = os.toByteArray();
        return ByteBuffer.allocate(4 + body.length).putInt(4 + body.length).put(body).array();
    }

    @SuppressWarnings("unchecked")
    public void decode(byte[] frame) {
        if (frame.length < 4 || ByteBuffer.wrap(frame).getInt() != frame.length) {
            throw new IllegalArgumentException("bad packet length");
        }
        JceInputStream is = new JceInputStream(frame, 4);
        is.setServerEncoding(encodeName);
        version = is.read(version, 1, true);
        requestId = is.read(requestId, 2, true);
        servantName = is.readString(3, true);
        funcName = is.readString(4, true);
        Map<String, byte[]> proto = new HashMap<>();
        proto.put("", new byte[0]);
        values = (Map<String, byte[]>) is.read((Object) proto, 5, true);
    }
}
