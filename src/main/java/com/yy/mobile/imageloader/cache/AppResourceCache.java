/*
 * Wraps Glide's LRU resource cache to log each put, get and remove, and to trim half the cache on
 * lighter memory signals, with storage left to the superclass.
 */
package com.yy.mobile.imageloader.cache;

import android.content.ComponentCallbacks2;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.imageloader.ImageLoader2;
import com.yy.mobile.util.log.LogFacade;

public class AppResourceCache extends LruResourceCache {

    /**
     * Fixed at class load from ImageLoader2.verboseLog and the debuggable flag.
     */
    private static boolean debugLogEnabled=ImageLoader2.verboseLog&& BasicConfig.getInstance().isDebuggable();

    protected AppResourceCache() {
        // Starts the superclass with a maximum size of 0.
        super(0);
    }

    @Override
    public Resource<?> remove(Key key) {
        if (debugLogEnabled && key != null && !LogFacade.isInfoEnabled())
            LogFacade.debug("YYLruResourceCache", "remove key:" + key);
        return (Resource<?>) super.remove(key);
    }

    @Override
    public Resource<?> put(Key key, Resource<?> resource) {
        if (debugLogEnabled && key != null && resource != null && !LogFacade.isInfoEnabled())
            LogFacade.debug("YYLruResourceCache", "put key:" + key + " resource:" + resource.toString());
        return (Resource<?>) super.put(key, resource);
    }

    @Override
    public Resource<?> get(Key key) {
        Resource<?> resource = (Resource<?>) super.get(key);
        // Both hits and misses are logged, provided key is non-null and info logging is off.
        if (debugLogEnabled && key != null) {
            if (resource != null && !LogFacade.isInfoEnabled()) {
                LogFacade.debug("YYLruResourceCache", "get key:" + key + " resource:" + resource.toString());
            } else if (!LogFacade.isInfoEnabled())
                LogFacade.debug("YYLruResourceCache", "get key:" + key + " resource null");
        }
        return resource;
    }

    @Override
    public void trimMemory(int level) {
        LogFacade.info("YYLruResourceCache", "trimMemory, level=" + level);
        // Levels below TRIM_MEMORY_BACKGROUND skip super.trimMemory; the cache is cut to half its
        // maximum instead, e.g. a 10 MB limit trims to 5 MB.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            super.trimMemory(level);
        }else {
            super.trimToSize(getMaxSize() / 2);
        }

    }
}
