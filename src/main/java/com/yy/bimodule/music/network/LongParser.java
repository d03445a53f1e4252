/*
 * Parses a decimal long, logging the error and returning the default for null or unparseable text
 * such as '12a'.
 */
package com.yy.bimodule.music.network;

public class LongParser {
    public static long parseLongOrDefault(String value, long defValue){
        long result;
        try {
            result = value != null ? Long.parseLong(value) : defValue;
        } catch (Exception e){
            e.printStackTrace();
            result = defValue;
        }

        return result;
    }
}
