package com.duowan.basesdk.config;

import kotlin.x;

@x
public final class AppConfigDef {

    /**
     * Single shared instance; the private constructor stops any other from being created.
     */
    public static final AppConfigDef INSTANCE = new AppConfigDef();

    private AppConfigDef() {};

}
