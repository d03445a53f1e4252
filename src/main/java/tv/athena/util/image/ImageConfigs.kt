/*
 * Holds preset image options as shared fixed instances, exposed to Java as static fields: four
 * scale ratios and two bitmap pixel formats.
 */
package tv.athena.util.image

import android.graphics.Bitmap

class ImageConfigs {
    class Scale(private val ratio: Float) {
        companion object {
            @JvmField
            val FULL = Scale(1.0f)
            @JvmField
            val HALF = Scale(0.5f)
            @JvmField
            val LOW = Scale(0.3f)
            @JvmField
            val MINIMAL = Scale(0.1f)
        }
    }

    /**
     * RGB_565 stores no alpha and uses half the bytes per pixel of ARGB_8888.
     */
    class PixelFormat(private val config: Bitmap.Config) {
        companion object {
            @JvmField
            val RGB_565 = PixelFormat(Bitmap.Config.RGB_565)
            @JvmField
            val ARGB_8888 = PixelFormat(Bitmap.Config.ARGB_8888)
        }
    }

    companion object
}
