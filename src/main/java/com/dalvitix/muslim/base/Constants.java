/*
 * Final class with no members, so it defines no constants and cannot be subclassed.
 */
package com.dalvitix.muslim.base;

public final class Constants {

}
