/*
 * A ContextWrapper built with no base context; only subclasses can construct it.
 */
package com.duowan.utils;

import android.content.ContextWrapper;

public class BaseContextWrapper extends ContextWrapper {
    protected BaseContextWrapper() {
        super(null);
    }
}
