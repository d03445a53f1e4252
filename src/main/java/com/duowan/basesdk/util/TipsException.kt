/*
 * Exception that carries an integer tip. getExceptionTips returns a stored positive tip as is.
 * Otherwise it derives a tip from the cause through the overridable parseException, or uses the
 * fallback when there is no cause, and stores the result; a result of zero or less is derived
 * again on the next call.
 */
package com.duowan.basesdk.util

/**
 * 提示异常的父类
 *
 */
open class TipsException @JvmOverloads constructor(e: Throwable? = null, private var mExceptionTips: Int = 0) : Exception(e), Listener {

    open fun getExceptionTips(defaultErrorTip: Int): Int {
        if (mExceptionTips > 0) {
            return mExceptionTips
        } else {
            mExceptionTips = cause?.let { parseException(it, defaultErrorTip) } ?: defaultErrorTip
            return mExceptionTips
        }
    }

    protected open fun parseException(e: Throwable, defaultErrorTip: Int): Int {
        return defaultErrorTip
    }

}
