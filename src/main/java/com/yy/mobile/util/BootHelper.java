package com.yy.mobile.util;

/**
 * Shared by the boot-time helpers of RapidBoot; holds no state of its own.
 */
public class BootHelper {
}
