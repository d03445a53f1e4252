/*
 * Callable that delegates to task, printing any Exception and returning null instead of throwing.
 */
package com.yy.commonutil.d;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
final class ThreadUtil$2 implements Callable<Object> {
    Callable task;

    public Object call() {
        try {
            return task.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
