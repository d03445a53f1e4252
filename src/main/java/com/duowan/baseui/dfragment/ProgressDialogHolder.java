/*
 * Holds one shared ProgressDialogFragment reference in a package-visible static field.
 */
package com.duowan.baseui.dfragment;

public class ProgressDialogHolder {

    static ProgressDialogFragment instance = null;
}
