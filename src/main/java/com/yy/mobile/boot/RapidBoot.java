/*
 * Creates process-wide static helpers once at class load: a helper, two printers tagged
 * "RapidBoot" (one writing at Log.INFO priority), and a Ticker labelled with the current process
 * id.
 */
package com.yy.mobile.boot;

import android.util.Log;
import android.util.LogPrinter;
import android.util.Printer;

import com.yy.mobile.util.LogPrinter2;
import com.yy.mobile.util.BootHelper;
import com.yy.mobile.util.Ticker;

public class RapidBoot {

    public static final BootHelper bootHelper = new BootHelper();
    public static final Printer logPrinter = new LogPrinter(Log.INFO, "RapidBoot");
    public static final Printer tagPrinter = new LogPrinter2("RapidBoot");
    public static final Ticker pidTag = new Ticker(String.valueOf(android.os.Process.myPid()));
}
