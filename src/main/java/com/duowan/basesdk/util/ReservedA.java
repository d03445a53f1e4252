/*
 * Public class with no members.
 */
package com.duowan.basesdk.util;

public class ReservedA {
}
