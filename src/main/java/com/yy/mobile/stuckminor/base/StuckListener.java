/*
 * Callback receiving one stall's report as a single string.
 */
package com.yy.mobile.stuckminor.base;

/**
 * Told the report of a stall.
 */
public interface StuckListener {
    void onStuck(String report);
}
