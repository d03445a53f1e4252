/*
 * Holds private image constants: a JPEG quality of 75, a maximum width and height of 800, and a
 * log tag.
 */
package tv.athena.util.image

/** 图片工具类 */
object ImageUtils {
    private const val JPEG_QUALITY = 75
    private const val MAX_WIDTH = 800
    private const val MAX_HEIGHT = 800
    private const val TAG = "YYImageUtils"

    interface Constants {
        companion object Holder {
            private const val FIRST = 1
            private const val SECOND = 2
        }
    }

}
