/*
 * Writes each report as one warning line under the tag VEReport: the event, then the material name
 * in brackets, then the detail, e.g. x [m] d.
 */
package com.yy.bi.videoeditor.report;

import android.util.Log;

/**
 * Default report service, used when no IVEReportEventSrv has been set: reports go to the log only.
 */
public class NullReportEvent extends IVEReportEventSrv {
    @Override
    public void onReportEvent(String event, String materialName, String detail) {
        Log.w("VEReport", event + " [" + materialName + "] " + detail);
    }
}
