package com.yy.bi.videoeditor.report;

/** VESrvMgr's IVEStatSrv; nothing on the picker's path calls it (issue 11 gives the editor's members). */
public interface IVEStatSrv {
}
