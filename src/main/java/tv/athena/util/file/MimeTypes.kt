/*
 * Maps dot-prefixed lowercase extensions to MIME types, with .jpg, .jpeg and .jpe all giving
 * image/jpeg, and .spx, .aud and .speex all giving audio/speex.
 */
package tv.athena.util.file

open class MimeTypes {

    companion object {
        private var zipExtension = ".zip"
        private var jpgExtension = ".jpg"
        private var audExtension = ".aud"
        /**
         * 1048576 * 1 bytes is 1 MiB.
         */
        private val maxFileSize = 1048576 * 1
        private val bufferSize = 4096
        private val mimeTypes =
            hashMapOf<String, String>(
                ".png" to "image/png",
                ".jpeg" to "image/jpeg",
                ".jpe" to "image/jpeg",
                jpgExtension to "image/jpeg",
                ".gif" to "image/gif",
                ".bmp" to "image/bmp",
                ".spx" to "audio/speex",
                audExtension to "audio/speex",
                ".speex" to "audio/speex",
                zipExtension to "application/zip"
            )
    }
}
