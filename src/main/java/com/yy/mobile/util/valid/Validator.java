/*
 * Null and blank checks; isBlank treats null, empty and whitespace-only strings (after trim) as
 * blank.
 */
package com.yy.mobile.util.valid;

public class Validator {

    /**
     * 对象是否为空
     */
    public static boolean isNull(Object o) {
        return o == null;
    }



    public static boolean isBlank(String sText) {
        if (sText == null || sText.trim().length() <= 0) {
            return true;
        }

        return false;
    }
}
