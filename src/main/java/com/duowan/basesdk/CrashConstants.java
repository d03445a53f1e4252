/*
 * Groups nine empty listener interfaces that declare no methods, plus three public non-final
 * static defaults: a version string "0", a tag string and a count of one.
 */
package com.duowan.basesdk;

public class CrashConstants {
    public interface OnCancelListener {

    }

    public interface OnResultListener {
    }

    public interface OnDataListener {

    }

    public interface OnEventListener {

    }

    public interface OnCloseListener {
    }

    public interface OnErrorListener {
    }

    public interface OnProgressListener {
    }

    public interface OnStartListener {
    }

    public interface OnStopListener {
    }

    public static String defaultVersion = "0";
    public static String defaultTag = "";
    public static int defaultCount = 1;
}
