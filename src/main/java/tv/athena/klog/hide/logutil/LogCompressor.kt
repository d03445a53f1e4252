/*
 * Zips one log file or directory beside itself. The content goes into a .tmp archive named after
 * the text before the first dot, which is then renamed to .zip, replacing any older archive.
 * zipFile drives compressFile, which opens the stream and calls the recursive addToZip, and
 * replaceFile then performs the swap. Failures while adding entries are logged, not thrown.
 */
package tv.athena.klog.hide.logutil

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import tv.athena.klog.api.KLog

object LogCompressor {

    fun zipFile(src: File) {
        val fileName = src.name
        val parentPath = src.parent
        // The name must contain a dot; e.g. app.2021.log under /logs gives /logs/app.tmp and then
        // /logs/app.zip.
        val debugZipFileName =
            "$parentPath${File.separator}${fileName.substring(
                0,
                fileName.indexOf(".")
            )}.tmp"
        compressFile(null, src, debugZipFileName)
        replaceFile(
            File(debugZipFileName),
            File(
                "${parentPath}${File.separator}${fileName.substring(
                    0,
                    fileName.indexOf(".")
                )}.zip"
            )
        )
    }

    private fun compressFile(zos: ZipOutputStream?, src: File, zipFileName: String) {
        // Passing null opens a new stream on zipFileName; the finally block closes whichever
        // stream is used, including one passed in.
        val zipOut = zos ?: ZipOutputStream(FileOutputStream(File(zipFileName)))
        try {
            addToZip(src, zipOut, src.name)
        } catch (exception: Exception) {
            KLog.e("LogCompress", "compressFile", exception)
        } finally {
            zipOut.flush()
            zipOut.close()
        }
    }


    /**
     * 往压缩文件里写文件
     */
    private fun addToZip(file: File, out: ZipOutputStream, filePath: String) {
        if (file.isFile) {
            out.putNextEntry(ZipEntry(filePath))
            val fis = BufferedInputStream(FileInputStream(file))
            val b = ByteArray(1024)
            var length = 0
            while (fis.read(b, 0, 1024).also { length = it } != -1) {
                out.write(b, 0, length)
            }
            fis.close()
            out.closeEntry()
        } else {
            val fl = file.listFiles()
            // An empty or unlistable directory still gets an entry ending in the separator, so it
            // appears in the archive.
            if (fl == null || fl.isEmpty()) {
                out.putNextEntry(ZipEntry("$filePath${File.separator}"))
                out.closeEntry()
                return
            }
            for (child in fl) {
                addToZip(child, out, filePath + File.separator + child.name)
            }
        }
    }


    private fun replaceFile(srcFile: File, targetFile: File) {
        if (!srcFile.exists()) {
            return
        }
        if (targetFile.exists()) {
            targetFile.delete()
        }
        // Delete and rename results are ignored; a missing tmp leaves any old zip untouched.
        srcFile.renameTo(targetFile)
    }
}
