/*
 * Declares an empty public class in the network utility package.
 */
package com.yy.network.util;

public class NetworkUtilHolder {
}
