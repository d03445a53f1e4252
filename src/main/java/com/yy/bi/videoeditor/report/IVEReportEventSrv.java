/*
 * Receives error events from the editor, with the material they concern and a detail text.
 */
package com.yy.bi.videoeditor.report;

/**
 * Error-report service used by the video editor; VESrvMgr creates it through its public no-arg
 * constructor.
 */
public abstract class IVEReportEventSrv {
    public abstract void onReportEvent(String event, String materialName, String detail);
}
