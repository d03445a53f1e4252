/*
 * Provides directory helpers: isWritableDirectory first calls ensureDirectory, which creates the
 * folder and any missing parents, then reports whether this process can write to it.
 * NameContainsFilter is a FilenameFilter that accepts names containing a fragment after
 * lowercasing them.
 */
package tv.athena.util.file

import java.io.File
import java.io.FilenameFilter
import java.util.Locale
import java.util.regex.Pattern

class FileUtils2 : MimeTypes() {

    companion object {
        private const val TAG = "YYFileUtils"

        /**
         * 131072 bytes is 128 KiB and 8192 bytes is 8 KiB.
         */
        private val largeBufferSize = 131072
        private val smallBufferSize = 8192
        private var aacExtension = ".aac"
        private var wavExtension = ".wav"
        private var m4aExtension = ".m4a"
        private val audioExtensions =
            arrayOf(aacExtension, wavExtension, m4aExtension, ".rec", ".mp4", ".rec2")

        private val pngExtension = ".png"

        private val tempDir = "temp"
        private val barcodeFolder = "YYBarcode"
        private val imageDir = "/image"
        private val tempRecommFileName = "temp_act_recomm.txt"

        private val defaultLimit = 24
        /**
         * Matches any single character that is not an ASCII letter or digit.
         */
        private val nonAlphanumPattern = Pattern.compile("[^A-Za-z0-9]")

        /**
         * 1048576 bytes is 1 MiB.
         */
        private val maxFileSize = 1048576
        private val bufferSize = 4096

        @JvmStatic
        private fun ensureDirectory(strFolder: String): Boolean {
            val directory = File(strFolder)

            if (!directory.exists()) {
                // mkdirs returns true only if it created the directory, so a failed creation, or
                // another process creating it first, gives false.
                return directory.mkdirs()
            }

            // Any existing path counts as ready here, whether or not it is a directory.
            return true
        }

        /**
         * Make sure, that a given file path is in a writable directory.
         *
         * @param strFolder The directory
         * @return True, iff we can write on this directory
         */
        @JvmStatic
        fun isWritableDirectory(strFolder: String): Boolean {
            if (!ensureDirectory(strFolder)) {
                return false
            }

            val directory = File(strFolder)
            // A false result from ensureDirectory means canWrite is never checked.
            return directory.canWrite()
        }

        private class NameContainsFilter(private val nameFragment: String) : FilenameFilter {

            override fun accept(file: File, filename: String): Boolean {
                // Only the file name is lowercased, so nameFragment must already be lowercase; for
                // example, "Img" never matches.
                val compareWith = filename.toLowerCase(Locale.getDefault())

                return compareWith.indexOf(nameFragment) != -1
            }
        }
    }

    object DirectoryUtils

}
