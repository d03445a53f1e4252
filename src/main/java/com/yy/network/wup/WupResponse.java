/*
 * Outcome of one cache load or network request, holding a status, its source and the protocols
 * keyed by class. Codes and results are read from each protocol's slot for this response's source.
 * If two protocols share a class, only the last one is kept, and an unknown class yields -1000000
 * or null.
 */
package com.yy.network.wup;

import com.yy.network.util.DataFrom;

import java.util.HashMap;
import java.util.Map;

public class WupResponse {

    ResponseCode responseCode;
    DataFrom dataFrom;
    private Map<Class<?>, WupProtocol<?>> protocolResults = new HashMap<>();

    void addProtocol(WupProtocol<?> protocol) {
        if (protocol != null) {
            protocolResults.put(protocol.getClass(), protocol);
        }
    }

    public ResponseCode getResponseCode() {
        return responseCode;
    }

    public DataFrom getDataFrom() {
        return dataFrom;
    }

    public <T extends WupProtocol<?>> int getCode(Class<T> clazz) {
        try {
            return protocolResults.get(clazz).getCode(dataFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1000000;
    }

    public <A, B extends WupProtocol<A>> A getResult(Class<B> clazz) {
        try {
            return (A) protocolResults.get(clazz).getResult(dataFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
