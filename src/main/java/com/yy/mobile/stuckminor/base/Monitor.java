package com.yy.mobile.stuckminor.base;

/**
 * A watcher of stalls on a thread.
 */
public interface Monitor {
}
