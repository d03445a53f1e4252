/*
 * Hands out consecutive int ids from a static counter while the class initializes, so ID_01 is 1
 * and ID_16 is 16.
 */
package com.duowan.basesdk.schemelaunch;

public class SchemeCodes {

    /**
     * Must stay declared above the constants: static fields initialize in source order, so it is
     * already 1 at the first nextId call.
     */
    private static int idCounter = 1;

    private static int nextId() {
        return idCounter++;
    }

    public static final int ID_01 = nextId();
    public static final int ID_02 = nextId();
    public static final int ID_03 = nextId();
    public static final int ID_04 = nextId();
    public static final int ID_05 = nextId();
    public static final int ID_06 = nextId();
    public static final int ID_07 = nextId();
    public static final int ID_08 = nextId();
    public static final int ID_09 = nextId();
    public static final int ID_10 = nextId();
    public static final int ID_11 = nextId();
    public static final int ID_12 = nextId();
    public static final int ID_13 = nextId();
    public static final int ID_14 = nextId();
    public static final int ID_15 = nextId();
    public static final int ID_16 = nextId();
}
