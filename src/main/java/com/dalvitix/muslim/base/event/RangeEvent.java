/*
 * Event carrying one android.util.Pair of Integers in a final field, stored as passed.
 */
package com.dalvitix.muslim.base.event;

import android.util.Pair;

public class RangeEvent {

    public final Pair<Integer, Integer> range;

    public RangeEvent(Pair<Integer, Integer> range) {
        this.range = range;
    }
}
