/*
 * Takes slow messages as whole records and others as wall time only.
 */
package com.yy.mobile.stuckminor.base;

/**
 * Collects the slow messages of a looper and the costs of the others.
 */
public interface StuckSink {
    void addRecord(StuckRecord record);

    void addNormalCost(long wallCost);
}
