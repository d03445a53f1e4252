/*
 * Adapts android.util.Printer so each printed line is logged at info level under the tag.
 */
package com.yy.mobile.util;

import android.util.Printer;

import com.yy.mobile.util.log.LogFacade;

public class LogPrinter2 implements Printer {

    private Object tag = "";

    public LogPrinter2(Object tag){
        this.tag = tag;
    }

    @Override
    public void println(String message){
        LogFacade.info(tag, message);
    }
}
