/*
 * Returns the hdid from the HiidoReporter core that CoreManager resolves.
 */
package com.duowan.basesdk.util;

import com.duowan.basesdk.core.CoreManager;
import com.duowan.basesdk.hiido.HiidoReporter;

public class HiidoHelper {
    public static String getHiidoAppKey() {
        return CoreManager.getCore(HiidoReporter.class).getHdid();
    }

}
