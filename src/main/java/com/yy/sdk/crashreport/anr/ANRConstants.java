/*
 * Empty final class; it declares no members of any kind.
 */
package com.yy.sdk.crashreport.anr;

public final class ANRConstants {
}
