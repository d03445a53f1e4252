/*
 * Eagerly created singleton holding the current stat, report event and toast services plus the
 * material id and name. Each getter builds a default implementation on its first call if none was
 * set, and each setter instantiates the given class through its public no-argument constructor.
 * release clears the three services, so the next getter call creates a fresh default again.
 */
package com.yy.bi.videoeditor.report;

/**
 * Service manager.
 */
public class VESrvMgr {
    private static final VESrvMgr ourInstance = new VESrvMgr();
    private IVEStatSrv mIveStatSrv;
    private IVEReportEventSrv mIveReportEventSrv;
    private IVEToastSrv mIveToastSrv;

    /**
     * Starts empty and changes only through setMaterialId; materialName below behaves the same
     * way.
     */
    private String materialId = "";

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    private String materialName = "";

    public static VESrvMgr getInstance() {
        return ourInstance;
    }

    private VESrvMgr() {
    }

    public IVEStatSrv getStatSrv() {
        if (mIveStatSrv == null) {
            mIveStatSrv = new NullStatSrv();
        }
        return mIveStatSrv;
    }

    /**
     * A null class is ignored and keeps the current service; a class without a public no-argument
     * constructor, or whose constructor throws, ends in a RuntimeException carrying the original
     * exception text.
     */
    public void setStatSrvClass(Class<? extends IVEStatSrv> cls){
        if (cls != null) {
            try {
                mIveStatSrv = cls.getConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Create IVEStatSrv and is's Srv Failed:" + e);
            }
        }
    }

    public IVEReportEventSrv getReportEventSrv() {
        if (mIveReportEventSrv == null) {
            mIveReportEventSrv = new NullReportEvent();
        }
        return mIveReportEventSrv;
    }

    public void setReportEventSrvClass(Class<? extends IVEReportEventSrv> cls) {
        if (cls != null) {
            try {
                mIveReportEventSrv = cls.getConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Create IVEReportEventSrv and is's Srv Failed:" + e);
            }
        }
    }

    public IVEToastSrv getToastSrv() {
        if (mIveToastSrv == null) {
            mIveToastSrv = new NullToastSrv();
        }
        return mIveToastSrv;
    }

    public void setIVEToastSrv(Class<? extends IVEToastSrv> cls) {
        if (cls != null) {
            try {
                mIveToastSrv = cls.getConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Create IVEReportEventSrv and is's Srv Failed:" + e);
            }
        }
    }

    /**
     * Leaves the material id and name as they are.
     */
    public void release() {
        mIveStatSrv = null;
        mIveReportEventSrv = null;
        mIveToastSrv = null;
    }
}
