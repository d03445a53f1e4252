/*
 * Routes core lookups to CoreFactory and binds or unbinds event clients. getCore only delegates,
 * so a null class or an unregistered core gives null. addClient and removeClient act only on
 * EventCompat instances, calling their bind or unbind hook. Any other object is ignored, with an
 * error logged only in debuggable builds.
 */
package com.duowan.basesdk.core;

import com.duowan.baseapi.core.ApiMarker;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.LogFacade;

public class CoreManager {
    /**
     * Get Core
     *
     * @param coreInterfaceClazz core interface class
     * @return Core
     */
    public static <T extends ApiMarker> T getCore(Class<T> coreInterfaceClazz) {
        return CoreFactory.getCore(coreInterfaceClazz);
    }

    /**
     * Add a client into CoreManager
     *
     * @param notify client instance
     */
    @Deprecated
    public static void addClient(Object notify) {
        // The bind here and the unbind in removeClient are separate calls, so a client added
        // without being removed stays bound.
        if (notify instanceof EventCompat) {
            ((EventCompat) notify).onEventBind();
        } else if (BasicConfig.getInstance().isDebuggable()) {
            LogFacade.error("ICoreManagerBase", "addClient while is not EventCompat: %s", notify);
        }
    }

    /**
     * Remove client
     *
     * @param notify client instance
     */
    @Deprecated
    public static void removeClient(Object notify) {
        if (notify instanceof EventCompat) {
            ((EventCompat) notify).onEventUnBind();
        } else if (BasicConfig.getInstance().isDebuggable()) {
            LogFacade.error("ICoreManagerBase", "removeClient while is not EventCompat: %s", notify);
        }
    }

}
