/*
 * Declares an empty holder class with one empty nested interface.
 */
package com.yy.commonutil.util;

public class Callbacks {

    public interface Callback2 {
    }

}
