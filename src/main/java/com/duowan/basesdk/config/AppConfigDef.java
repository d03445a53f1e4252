/*
 * Holds one eagerly created instance of a class that has no members of its own.
 */
package com.duowan.basesdk.config;

import kotlin.Metadata;

@Metadata
public final class AppConfigDef {

    public static final AppConfigDef INSTANCE = new AppConfigDef();

    private AppConfigDef() {};

}
