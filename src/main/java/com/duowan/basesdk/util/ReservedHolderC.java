/*
 * Declares no members, so it carries no data or behavior.
 */
package com.duowan.basesdk.util;

public class ReservedHolderC {
}
