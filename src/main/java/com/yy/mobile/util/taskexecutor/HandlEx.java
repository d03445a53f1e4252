/*
 * Android Handler bound to the given Looper that also holds a name; the name is used here only in
 * the text toString returns.
 */
package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;

public class HandlEx extends Handler{
    private String mName;

    public HandlEx(String name, Looper looper) {
        super(looper);
        setName(name);
    }

    public void setName(String name) {
        mName = name;
    }

    public String toString()
    {
        return "HandlerEx (" + this.mName + ") {}";
    }
}
