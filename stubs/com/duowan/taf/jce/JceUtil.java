// Stand-in for the JCE (TAF) runtime's equals/hashCode helpers, which no registry serves.
package com.duowan.taf.jce;

import java.util.Arrays;

public final class JceUtil {
    private JceUtil() {
    }

    public static boolean equals(long a, long b) {
        return a == b;
    }

    public static boolean equals(double a, double b) {
        return Double.compare(a, b) == 0;
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int hashCode(long v) {
        return (int) (v ^ (v >>> 32));
    }

    public static int hashCode(double v) {
        return hashCode(Double.doubleToLongBits(v));
    }

    public static int hashCode(Object o) {
        return o instanceof Object[] ? Arrays.hashCode((Object[]) o) : o == null ? 0 : o.hashCode();
    }
}
