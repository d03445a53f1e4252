/*
 * Backend interface that hands out SurfaceWrapper objects for offscreen surfaces.
 */
package com.zalsaza.toolbox.gles.egl;

public interface EglFactory {
    SurfaceWrapper createSurface(); // surface
}
