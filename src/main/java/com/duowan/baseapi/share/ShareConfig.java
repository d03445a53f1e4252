/*
 * Holds one mutable static value that is shared across the whole process.
 */
package com.duowan.baseapi.share;

public class ShareConfig {
    /**
     * 6 * 60 * 60 gives 21600. The field is not final, so any caller can reassign it.
     */
    public static long cacheDuration = 6 * 60 * 60;
}
