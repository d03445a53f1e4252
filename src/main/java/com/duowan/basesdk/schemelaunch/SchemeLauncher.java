/*
 * Single-instance class: its constructor is private, and the static holder's newInstance builds it
 * by going through createInstance. The initialized flag starts false.
 */
package com.duowan.basesdk.schemelaunch;

import com.duowan.basesdk.LazyValue;

import java.util.concurrent.atomic.AtomicBoolean;

public class SchemeLauncher implements SchemeTarget {

    private static LazyValue<SchemeLauncher> holder = new LazyValue<SchemeLauncher>() {
        @Override
        protected SchemeLauncher newInstance() {
            return createInstance();
        }

        protected SchemeLauncher createInstance() {
            return new SchemeLauncher();
        }
    };

    private AtomicBoolean initialized = new AtomicBoolean(false);

    private SchemeLauncher() {

    }
}
