package com.duowan.utils;

/**
 * Unicode Box Drawing Chars.
 */
public class BoxChars {
    /**
     * {@code \u250c@}
     */
    public static String branchStart = "\u250c@";
    /**
     * {@code \u2502}
     */
    public static String branchLine = "\u2502";
    /**
     * {@code \u2510}
     */
    public static String branchEnd = "\u2510";
    /**
     * {@code \\\u250c@}
     */
    public static String escapedBranchStart = "\\\\" + branchStart;
    /**
     * {@code \\\u2502}
     */
    public static String escapedBranchLine =  "\\\\" + branchLine;
    /**
     * {@code \\\u2510}
     */
    public static String escapedBranchEnd   = "\\\\" + branchEnd;
}
