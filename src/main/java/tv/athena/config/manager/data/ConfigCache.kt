/*
 * Saves config responses to disk as Java-serialized objects, one file per bssCode, and loads them
 * back for later requests. onConfigResponse writes the received response through a TaskExecutor
 * task. requestConfig reads the file the same way and reports the result through its callbacks.
 * Both paths find the file through getCacheFile.
 */
package tv.athena.config.manager.data

import tv.athena.klog.api.KLog
import tv.athena.util.RuntimeInfo
import tv.athena.util.StorageUtil
import tv.athena.util.taskexecutor.TaskExecutor
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class ConfigCache : ConfigCallback {

    companion object {
        val TAG = "ConfigCacheSource"
        /**
         * File name template: a bssCode of "home" gives "config_home.dat".
         */
        private val fileNameFormat = "config_%s.dat"
    }

    /**
     * Looks up the cache by request.bssCode. A null read result is reported as a "cache is null"
     * exception. Task failures also go to onError. Because onError is optional, errors are
     * silently dropped when it is null.
     */
    override fun requestConfig(request: ConfigRequest, onResponse: (response: ConfigResponse) -> Unit, onError: ((error: Throwable) -> Unit)?) {
        try {
            TaskExecutor { readCache(request.bssCode) }
                    .onSuccess {
                        it?.apply {
                            onResponse.invoke(it)
                        } ?: onError?.invoke(Exception("cache is null"))
                    }
                    .onFailure {
                        onError?.invoke(it)
                    }
                    .execute()
        } catch (e: Exception) {
            // Catches exceptions thrown while building or starting the task, so they reach the
            // same error callback.
            onError?.invoke(e)
        }
    }

    /**
     * Every response received replaces the cached file for its bssCode; write failures are only
     * logged.
     */
    override fun onConfigResponse(response: ConfigResponse) {
        TaskExecutor { writeCache(response) }
                .onFailure {
                    KLog.error(TAG, "", it)
                }
                .execute()
    }

    /**
     * Returns null and logs when the file is missing or unreadable. The finally block closes the
     * stream on both paths.
     */
    private fun readCache(bssCode: String): ConfigResponse? {
        var fis: FileInputStream? = null;
        return try {
            var cacheFile = getCacheFile(bssCode)
            fis = FileInputStream(cacheFile);
            ObjectInputStream(fis).readObject() as ConfigResponse
        } catch (e: IOException) {
            KLog.e("config", "readCache error $e")
            null
        } finally {
            fis?.close()
        }
    }

    /**
     * FileOutputStream truncates any existing file, so only the latest response per bssCode is
     * kept.
     */
    private fun writeCache(response: ConfigResponse) {
        val cacheFile = getCacheFile(response.bssCode)
        var fos: FileOutputStream? = null;
        var oos: ObjectOutputStream? = null;
        try {
            fos = FileOutputStream(cacheFile)
            oos = ObjectOutputStream(fos)
            oos.writeObject(response)
        } catch (e: FileNotFoundException) {
            KLog.e("config", "saveCache error $e")
        } finally {
            fos?.close()
            oos?.close()
        }
    }

    private fun getCacheFile(bssCode: String): File {
        // Files live under "config" inside the app storage directory; the subdirectory is created
        // on first use.
        val dir = StorageUtil.getDir(RuntimeInfo.sAppContext)
        val cache = File(dir, "config")
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return File(cache, String.format(fileNameFormat, bssCode));
    }
}
