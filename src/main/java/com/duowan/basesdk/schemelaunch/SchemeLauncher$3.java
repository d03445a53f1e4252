/*
 * Runnable that builds a two-entry map, with the count as a decimal string under key1 and the
 * reason under key2, and reports it for the current uid through HiidoReporter.
 */
package com.duowan.basesdk.schemelaunch;

import com.duowan.basesdk.hiido.HiidoReporter;
import com.duowan.basesdk.user.UserInfo;
import com.duowan.basesdk.core.CoreFactory;

import java.util.HashMap;
import java.util.Map;

final class SchemeLauncher$3 implements Runnable {
    String val$reason;
    int val$count;

    @Override
    public void run() {
        Map<String, String> map = new HashMap<>();

        map.put("key1", String.valueOf(val$count));
        map.put("key2", val$reason);

        CoreFactory.getCore(HiidoReporter.class).reportEvent(UserInfo.getUid(), "20609", "0003", map);

    }
}
