/*
 * Empty camera preview and surface callbacks that ignore every frame and surface event, for APIs
 * that require a listener object.
 */
package tv.athena.util.permissions.listener

import android.view.SurfaceHolder

class CameraCallbacks : HardwareCallback {
    /**
     * A single shared object is enough because it holds no state.
     */
    internal object PreviewCallback : android.hardware.Camera.PreviewCallback {
        override fun onPreviewFrame(data: ByteArray?, camera: android.hardware.Camera?) {}
    }

    /**
     * The internal constructor limits creation to this module.
     */
    class SurfaceCallback internal constructor() : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {}

        override fun surfaceDestroyed(holder: SurfaceHolder) {}

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    }
}
