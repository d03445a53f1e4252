/*
 * Holds one private static initialized flag and nothing else.
 */
package com.yy.mobile.http;

public class HttpState {

    private static boolean initialized;
}
