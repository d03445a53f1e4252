/*
 * Resolves the current process's name, using the value cached in RuntimeInfo when non-empty,
 * otherwise reading /proc/<pid>/cmdline and, if that throws, searching ActivityManager's running
 * processes for this pid.
 */
package tv.athena.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

object ProcessorUtils {

    fun getProcessName(): String? {
        return if (!RuntimeInfo.processName.isNullOrEmpty()) RuntimeInfo.processName
        else readProcessName()
    }

    private fun readProcessName(): String? {
        try {
            val file = File("/proc/${Process.myPid()}/cmdline")
            val mBufferedReader = BufferedReader(FileReader(file))
            // cmdline holds NUL-separated arguments, so NUL is trimmed along with whitespace; a
            // missing line makes readLine return null, which throws and falls through to the
            // catch.
            val processName = mBufferedReader.readLine().trim { it.isWhitespace() || it == '\u0000' }
            mBufferedReader.close()
            return processName
        } catch (ex: Exception) {
            // sAppContext must be set before this runs, since reading an unset lateinit property
            // throws.
            val am = RuntimeInfo.sAppContext
                .getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val process = am?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }
            return process?.processName
        }
    }
}
