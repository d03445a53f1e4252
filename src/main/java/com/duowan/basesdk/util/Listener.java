/*
 * Interface with no methods declared.
 */
package com.duowan.basesdk.util;

public interface Listener {
}
