/*
 * Receives editor statistics events as an id with a label.
 */
package com.yy.bi.videoeditor.report;

/**
 * Statistics service used by the video editor; VESrvMgr creates it through its public no-arg
 * constructor.
 */
public abstract class IVEStatSrv {
    public abstract void onEvent(String eventId, String label);
}
