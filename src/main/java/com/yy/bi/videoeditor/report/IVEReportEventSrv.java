package com.yy.bi.videoeditor.report;

/** VESrvMgr's IVEReportEventSrv; nothing on the picker's path calls it (issue 11 gives the editor's members). */
public interface IVEReportEventSrv {
}
