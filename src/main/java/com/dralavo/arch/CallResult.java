/*
 * Holds one call's outcome: RepositoryCall sets data on success and error on failure, and leaves
 * the other null.
 */
package com.dralavo.arch;

/**
 * The outcome of a repository call: data on success, error on failure.
 */
public class CallResult<T> {
    public final T data;
    public final Throwable error;

    public CallResult(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }
}
