/*
 * Has no members; the private constructor blocks creating instances from outside the class.
 */
package com.duowan.basesdk.helpers;

public class HelperHolder {
    private HelperHolder(){

    }
}
