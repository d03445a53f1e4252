/*
 * Three states a load can be in: done, failed or still in progress.
 */
package com.duowan.basesdk.basic;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
