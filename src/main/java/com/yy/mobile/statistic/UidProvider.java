/*
 * Supplies the uid that StatDataContainer adds to its JSON; flushData passes it to every
 * container.
 */
package com.yy.mobile.statistic;

public abstract class UidProvider {

    public abstract long getUid();

}
