/*
 * Fans out each OkHttp call event to an array of listeners, so that several EventListener
 * implementations can sit behind the single listener OkHttp accepts. Each overridden callback
 * loops over the array in index order and passes its arguments through unchanged. The array is the
 * only state. There is no per-event filtering or error handling, so listeners see events in the
 * same order OkHttp raises them.
 */
package com.yy.mobile.http;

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

/**
 * EventListener的集合，将每个事件转发给所有监听器
 *
 */
public final class CompositeEventListener extends EventListener {

  /**
   * Holds the varargs array exactly as it was received. An array the caller passed in directly is
   * shared, so later writes to it change who gets notified. An empty array turns every event into
   * a no-op.
   */
  private EventListener[] listeners;

  /**
   * A null array is not rejected here. It fails with a NullPointerException on the first event
   * instead.
   */
  public CompositeEventListener(EventListener... listeners) {
    this.listeners = listeners;
  }

  @Override
  public void callStart(Call call) {
    // Listeners run one after another on the thread that raised the event. If one throws, the ones
    // after it miss that event and the exception goes back to OkHttp.
    for(EventListener listener : listeners){
      listener.callStart(call);
    }
  }

  @Override
  public void dnsStart(Call call, String s) {
    for(EventListener listener : listeners){
      listener.dnsStart(call, s);
    }
  }

  @Override
  public void dnsEnd(Call call, String s, List<InetAddress> list) {
    for(EventListener listener : listeners){
      listener.dnsEnd(call, s, list);
    }
  }

  @Override
  public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
    for(EventListener listener : listeners){
      listener.connectStart(call, inetSocketAddress, proxy);
    }
  }

  @Override
  public void secureConnectStart(Call call) {
    for(EventListener listener : listeners){
      listener.secureConnectStart(call);
    }
  }

  @Override
  public void secureConnectEnd(Call call, Handshake handshake) {
    for(EventListener listener : listeners){
      listener.secureConnectEnd(call, handshake);
    }
  }

  @Override
  public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
    for(EventListener listener : listeners){
      listener.connectEnd(call, inetSocketAddress, proxy, protocol);
    }
  }

  @Override
  public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
    // Failure events are forwarded like any other, so each listener must close out its own
    // per-connect bookkeeping for this attempt.
    for(EventListener listener : listeners){
      listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }
  }

  @Override
  public void connectionAcquired(Call call, Connection connection) {
    for(EventListener listener : listeners){
      listener.connectionAcquired(call, connection);
    }
  }

  @Override
  public void connectionReleased(Call call, Connection connection) {
    for(EventListener listener : listeners){
      listener.connectionReleased(call, connection);
    }
  }

  @Override
  public void requestHeadersStart(Call call) {
    for(EventListener listener : listeners){
      listener.requestHeadersStart(call);
    }
  }

  @Override
  public void requestHeadersEnd(Call call, okhttp3.Request request) {
    for(EventListener listener : listeners){
      listener.requestHeadersEnd(call, request);
    }
  }

  @Override
  public void requestBodyStart(Call call) {
    for(EventListener listener : listeners){
      listener.requestBodyStart(call);
    }
  }

  @Override
  public void requestBodyEnd(Call call, long l) {
    for(EventListener listener : listeners){
      listener.requestBodyEnd(call, l);
    }
  }

  @Override
  public void responseHeadersStart(Call call) {
    for(EventListener listener : listeners){
      listener.responseHeadersStart(call);
    }
  }

  @Override
  public void responseHeadersEnd(Call call, Response response) {
    for(EventListener listener : listeners){
      listener.responseHeadersEnd(call, response);
    }
  }

  @Override
  public void responseBodyStart(Call call) {
    for(EventListener listener : listeners){
      listener.responseBodyStart(call);
    }
  }

  @Override
  public void responseBodyEnd(Call call, long l) {
    for(EventListener listener : listeners){
      listener.responseBodyEnd(call, l);
    }
  }

  @Override
  public void callEnd(Call call) {
    for(EventListener listener : listeners){
      listener.callEnd(call);
    }
  }

  /**
   * Per call, this is the terminal failure event, the counterpart to callEnd, and it is delivered
   * to every listener in the same order.
   */
  @Override
  public void callFailed(Call call, IOException ioe) {
    for(EventListener listener : listeners){
      listener.callFailed(call, ioe);
    }
  }
}
