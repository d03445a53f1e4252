/*
 * Empty public class in the crash package with no members.
 */
package com.duowan.basesdk.crash;

public class Stub {
}
