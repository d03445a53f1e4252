/*
 * Under CACHE_NET one request can deliver with Cache and then with Net.
 */
package com.yy.network.util;

/**
 * Source of a delivered result.
 */
public enum DataFrom {
    Cache,
    Net
}
