/*
 * Final class whose private constructor blocks instantiation from outside.
 */
package com.duowan.basesdk.util;

public final class StaticUtils {
    
    private StaticUtils(){}

}
