/*
 * getExternalFilesDir is null when shared storage is unavailable; with the fallback, the result is
 * never null.
 */
package tv.athena.util

import android.content.Context
import java.io.File

object StorageUtil {
    /** The app's external files dir, or its internal files dir when there is no external storage. */
    fun getDir(context: Context): File = context.getExternalFilesDir(null) ?: context.filesDir
}
