/*
 * OkHttp event listener that writes one log line for each stage of a call, tagged "OkHttpEvent":
 * start, DNS, connect, TLS, connection use, request and response headers and bodies, end and
 * failure. Each handler calls the EventListener base first and then logs with the call's URL, so
 * lines from one call can be grouped by URL. Normal stages log at info level; connection acquire
 * and release, connect failures and call failures log at warn level.
 */
package com.yy.mobile.http;

import android.util.Log;

import com.yy.mobile.util.log.LogFacade;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Response;

public class OkHttpEventLogger extends EventListener {

    /**
     * First event of a call; logs only the URL.
     */
    @Override
    public void callStart(Call call) {
        super.callStart(call);

        LogFacade.info("OkHttpEvent","CallStart: URL: "+call.request().url());
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);

        // Logs the host being resolved before DNS runs.
        LogFacade.info("OkHttpEvent","Dns Start: Domain: %s  URL: %s ",domainName,call.request().url());
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);

        // Logs the addresses the client's DNS returned for the host.
        LogFacade.info("OkHttpEvent","Dns End: Domain: %s   Ips: %s",domainName,inetAddressList);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);

        // Logs the target socket address and proxy before the socket opens.
        LogFacade.info("OkHttpEvent","Connect Start: URL: %s   Address: %s  Proxy: %s ",call.request().url(),inetSocketAddress,proxy);
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);

        LogFacade.info("OkHttpEvent","Secure Connect Start: URL: %s",call.request().url());
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);

        // The Handshake text shows the TLS details that were negotiated.
        LogFacade.info("OkHttpEvent","Secure Connect End: URL: %s Handshake: %s",call.request().url(),handshake);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);

        LogFacade.info("OkHttpEvent","Connect End: URL: %s   Address: %s  Proxy: %s ",call.request().url(),inetSocketAddress,proxy);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);

        // Logs the protocol and the full stack trace of the IOException from
        // Log.getStackTraceString.
        LogFacade.warn("OkHttpEvent","Connect End: URL: %s   Address: %s  Proxy: %s Protocol:%s \n Exception:%s",call.request().url(),inetSocketAddress,proxy,protocol,Log.getStackTraceString(ioe));
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);

        // The connection hash code and socket let an acquire line be matched with its release line
        // below.
        LogFacade.warn("OkHttpEvent","Connect Acquired: URL: %s   Connection: %s   HashCode:%d   ConnectSocket:%s ",call.request().url(),connection,connection.hashCode(),connection.socket());
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);

        // Same fields as acquire, so each pair shows how long a pooled connection was held.
        LogFacade.warn("OkHttpEvent","Connect Released: URL: %s   Connection: %s   HashCode:%d   ConnectSocket:%s ",call.request().url(),connection,connection.hashCode(),connection.socket());
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);

        LogFacade.info("OkHttpEvent","request Header Start! URL: %s",call.request().url());
    }

    @Override
    public void requestHeadersEnd(Call call, okhttp3.Request request) {
        super.requestHeadersEnd(call, request);

        // Logs every header of the request as sent.
        LogFacade.info("OkHttpEvent","request Headers End! URL: %s  Headers: %s",call.request().url(),request.headers());
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);

        LogFacade.info("OkHttpEvent","request Body Start! URL: %s",call.request().url());
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);

        // byteCount is the number of request body bytes written.
        LogFacade.info("OkHttpEvent","request Body End! URL: %s SIZE:%d",call.request().url(),byteCount);
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);

        LogFacade.info("OkHttpEvent","response Header Start! URL: %s",call.request().url());
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);

        // Logs every response header.
        LogFacade.info("OkHttpEvent","response Header End! URL: %s  Headers: %s ",call.request().url(),response.headers());
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);

        LogFacade.info("OkHttpEvent","response Body Start! URL: %s",call.request().url());
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);

        // byteCount is the number of response body bytes read.
        LogFacade.info("OkHttpEvent","response Body End! URL: %s BodySize: %d",call.request().url(),byteCount);
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);

        // Last event of a successful call.
        LogFacade.info("OkHttpEvent","Call End! URL: %s ",call.request().url());
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);

        // Last event of a failed call; the stack trace is logged in full.
        LogFacade.warn("OkHttpEvent","Call Failed! URL: %s Exception: %s",call.request().url(),Log.getStackTraceString(ioe));
    }
}
