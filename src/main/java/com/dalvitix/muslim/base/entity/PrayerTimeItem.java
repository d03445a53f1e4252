/*
 * One prayer time entry; time starts at INVALID_TIME (-1) until it is set, and name holds a string
 * resource id.
 */
package com.dalvitix.muslim.base.entity;

import android.support.annotation.StringRes;

public class PrayerTimeItem {

    public static final int INVALID_TIME = -1;

    @StringRes
    public int name;

    public long time = INVALID_TIME;

    public int type;

    public int soundType;
}
