/*
 * Holds report fields as mutable static state shared across the process, and logs them all as one
 * concatenated line under a single tag.
 */
package com.yy.bimodule.resourceselector.resource.common;

import android.util.Log;

public class ReportData {
    public static float score = 0f;

    public static String strategy = "";

    public static String biId = "";

    public static String dispatchId = "";

    public static int position = 0;

    public static long uid = 0;

    public static void logReport(){
        Log.i("ReportMemory","strategy"+strategy+"score"+score+"dispatchId"+dispatchId+"position"+position+"uid"+uid+"biId"+biId);
    }
}
