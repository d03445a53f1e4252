package com.yy.bi.videoeditor.report;

/** VESrvMgr's NullStatSrv; nothing on the picker's path calls it (issue 11 gives the editor's members). */
public class NullStatSrv implements IVEStatSrv {
}
