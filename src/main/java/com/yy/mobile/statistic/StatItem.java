/*
 * Base stat record: owner and sent mark the batch that claimed it, and clone delegates to copy, a
 * shallow Object.clone that keeps both marks.
 */
package com.yy.mobile.statistic;

public abstract class StatItem implements Cloneable {

    protected Object owner = null;
    protected boolean sent = false;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copy();
    }

    protected StatItem copy() throws CloneNotSupportedException {
        return (StatItem) super.clone();
    }
}
