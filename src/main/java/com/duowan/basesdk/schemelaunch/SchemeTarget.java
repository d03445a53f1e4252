/*
 * Empty interface; SchemeLauncher implements it.
 */
package com.duowan.basesdk.schemelaunch;

public interface SchemeTarget {
}
