/*
 * Holds one shared TimeOutProgressDialogFragment reference in a package-visible static field.
 */
package com.duowan.baseui.dfragment;

public class TimeOutDialogHolder {

    static TimeOutProgressDialogFragment instance = null;
}
