/*
 * Reuses log records through a shared, lock-guarded free list. obtain pops a cleared record or
 * allocates a new one, and recycle clears every field and pushes the record back while fewer than
 * 50 are pooled. A record must not be touched after recycle, since the next obtain may hand it to
 * another caller.
 */
package tv.athena.klog.hide.logutil

//线程安全的记录池............
class LogRecord {

    var timeMillis = 0L
    var elapsedTime = 0L
    var isMainThread = false
    /**
     * Links records inside the pool list; it is reset to null when a record leaves the pool.
     */
    var next: LogRecord? = null
    var level = 0
    var tag: String = ""
    var fileName: String = ""
    var funcName: String = ""
    var msg: String = ""
    var line = 0
    var pid = 0
    var size = 0
    var namePrefix = ""
    var threadName = ""
    var extra = ""
    private val minLevel = 1
    private val maxPoolSize = 50

    fun recycle() {
        clearFields()
    }

    private fun clearFields() {
        level = 0
        tag = ""
        fileName = ""
        funcName = ""
        msg = ""
        line = 0
        pid = 0
        timeMillis = 0
        elapsedTime = 0
        isMainThread = false
        size = 0
        namePrefix = ""
        threadName = ""
        extra = ""
        synchronized(poolLock) {
            // At the cap the cleared record is not linked in and is left to garbage collection.
            if (poolSize < maxPoolSize) {
                next = poolHead
                poolHead = this
                poolSize++
            }
        }
    }

    companion object LogRecordPool {
        private var poolHead: LogRecord? = null
        private var poolSize = 0
        private val poolLock = Any()

        //从池中取出记录，池为空时新建
        fun obtain(): LogRecord {
            var record: LogRecord? = null
            synchronized(poolLock) {
                if (poolHead != null) {
                    record = poolHead
                    poolHead = record?.next
                    record?.next = null
                    record?.flags = 0
                    poolSize--
                    if(record != null){
                        return record!!
                    }
                }
            }
            return LogRecord()
        }
    }

    private var flags = 0

}
