package com.zalsaza.toolbox.gles.egl;

/**
 * 必须指定 分辨率，不支持窗口模式
 */
public interface SurfaceWrapper {

    // allocate surface
    void allocate(int width, int height);

}
