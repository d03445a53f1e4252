/*
 * Writes each statistics event to the debug log under the tag VEStat as "eventId: label"; nothing
 * is kept or sent anywhere.
 */
package com.yy.bi.videoeditor.report;

import android.util.Log;

/**
 * Default statistics service, used when no IVEStatSrv has been set: events go to the log only.
 */
public class NullStatSrv extends IVEStatSrv {
    @Override
    public void onEvent(String eventId, String label) {
        Log.d("VEStat", eventId + ": " + label);
    }
}
