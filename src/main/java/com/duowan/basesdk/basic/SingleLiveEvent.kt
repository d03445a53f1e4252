/*
 * Delivers each value given to setValue at most once. setValue raises a shared pending flag, and
 * every observer passed to observe is wrapped so that it forwards a change only if it atomically
 * clears that flag. When several observers are active, only the first to clear the flag receives
 * the value.
 */
package com.duowan.basesdk.basic

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.support.annotation.MainThread
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 只触发一次响应的Event
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {

        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Forward the change only while a value set by setValue is still pending
        super.observe(owner, Observer<T?> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        // The flag must be raised before super.setValue, because LiveData dispatches to the
        // wrapped observers inside that call and they check the flag there.
        pending.set(true)
        super.setValue(value)
    }

}
