/*
 * Declares an empty utility class with no members.
 */
package com.dalvitix.muslim.util;

public class MiscUtils {
}
