/*
 * Receives a repository call's outcome on the main thread, from RepositoryCall.
 */
package com.dralavo.arch;

public interface RepositoryCallback<T> {
    void onRepositoryCallback(CallResult<T> result);
}
