/*
 * Cancel flags shared by the content-style classes; being Serializable lets each subclass travel
 * in fragment arguments and be read back with getSerializable under its TAG.
 */
package com.duowan.baseui.dfragment;

import java.io.Serializable;

/**
 * DF (Dialog Fragment)的输入参数
 */
public class DFContentStyle implements Serializable {

    public boolean cancelable;
    public boolean outsideCancelable;

    public final static String TAG = "DFContentStyle";

    public DFContentStyle(boolean cancelable, boolean outsideCancelable){
        this.cancelable = cancelable;
        this.outsideCancelable = outsideCancelable;
    }
}
