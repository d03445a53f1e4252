/*
 * Pairs a calculation method code with a name value; the constructor leaves params null until it
 * is set separately.
 */
package com.dalvitix.muslim.base.entity;

public class PrayerTimeCalculationMethod {

    public int method;
    public int name;
    public String params;

    public PrayerTimeCalculationMethod(int method, int name) {
        this.method = method;
        this.name = name;
    }

}
