/*
 * Declares an empty interface that GlSurfaceManager implements as its host type.
 */
package com.zalsaza.toolbox.gles;

public interface GlHost {

}
