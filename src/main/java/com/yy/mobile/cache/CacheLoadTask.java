/*
 * Loads one key from storage and answers every request queued for it. The stored JSON is parsed
 * into a CacheResult and its content turned into a string, then each request gets that string plus
 * any exception and is posted to the client's handler thread.
 */
package com.yy.mobile.cache;

import android.os.Message;

import com.yy.mobile.util.json.GsonUtil;
import com.yy.mobile.util.log.LogFacade;

import java.util.concurrent.BlockingQueue;

class CacheLoadTask implements Runnable {

    String key;
    CacheClient client;

    @Override
    public void run() {
        String data = "";
        CacheClient.CacheRequest request = null;
        CacheException exception = null;
        BlockingQueue<CacheClient.CacheRequest> queue = client.queues.get(key);

        // Nothing is waiting, so storage is not read at all.
        if (queue.isEmpty()) {
            return;
        }

        try {
            data = GsonUtil.fromJson(client.cacheStorage.load(key),
                    CacheClient.CacheResult.class).getContent().toString();

        } catch (NoSuchKeyException e) {
            exception = e;
            LogFacade.error("CacheClient",e);
        } catch (Exception e) {
            exception = new CacheException(key, "Wrap otherwise exceptions", e);
            LogFacade.error("CacheClient",exception);
        }

        // On failure data stays empty and each request carries the exception instead.
        while ((request = queue.poll()) != null) {
            request.setData(data);
            request.setException(exception);
            Message msg = Message.obtain();
            msg.obj = request;
            client.handler.sendMessage(msg);
        }

    }

}
