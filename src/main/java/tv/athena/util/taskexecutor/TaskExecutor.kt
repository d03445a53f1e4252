/*
 * Chained setters return this. Callbacks are read when the run starts, and each execute submits
 * one more run to a pool shared by all instances.
 */
package tv.athena.util.taskexecutor

import java.util.concurrent.Executors

/**
 * Runs task on a background thread, then its result goes to onSuccess or its exception to
 * onFailure, and onComplete runs last either way; all on that background thread.
 */
class TaskExecutor<T>(private val task: () -> T) {
    private var success: ((T) -> Unit)? = null
    private var failure: ((Throwable) -> Unit)? = null
    private var complete: (() -> Unit)? = null
    private var type = ExecutorType.BACKGROUND

    fun onSuccess(callback: (T) -> Unit) = apply { success = callback }

    fun onFailure(callback: (Throwable) -> Unit) = apply { failure = callback }

    fun onComplete(callback: () -> Unit) = apply { complete = callback }

    fun runOn(type: ExecutorType) = apply { this.type = type }

    fun execute() {
        background.execute {
            try {
                val result = task()
                // success runs inside the try, so an exception from onSuccess itself also goes to
                // onFailure.
                success?.invoke(result)
            } catch (e: Throwable) {
                // Without a failure callback the exception goes nowhere; nothing is rethrown on
                // the pool thread.
                failure?.invoke(e)
            } finally {
                complete?.invoke()
            }
        }
    }

    companion object {
        private val background = Executors.newCachedThreadPool()
    }
}
