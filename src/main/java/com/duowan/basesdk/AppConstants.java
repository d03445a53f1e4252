/*
 * Final class with no members; it holds no constants.
 */
package com.duowan.basesdk;

public final class AppConstants {
}
