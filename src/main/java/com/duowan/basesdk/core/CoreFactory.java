package com.duowan.basesdk.core;

import com.duowan.baseapi.core.ApiMarker;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.mobile.util.log.LogFacade;

public class CoreFactory {
    /**
     * Get Core
     *
     * @param coreInterfaceClazz core interface class
     * @return Core, or null if none is registered
     */
    public static <T extends ApiMarker> T getCore(Class<T> coreInterfaceClazz) {
        if (coreInterfaceClazz == null) return null;
        // A null class and an unregistered core both give null; a miss is only logged at info
        // level, never thrown.
        T result = (T) DartsApi.getDartsNullable(coreInterfaceClazz);
        if (result == null) {
            LogFacade.info("CoreFactory[getCore]", "getCore from old method --> core = " + coreInterfaceClazz);
        }

        return result;
    }
}
