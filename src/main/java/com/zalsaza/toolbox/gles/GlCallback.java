/*
 * Declares an empty callback interface with no methods yet.
 */
package com.zalsaza.toolbox.gles;

public interface GlCallback {


}
