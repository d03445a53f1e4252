package com.duowan.basesdk.util;

import java.util.Comparator;

/**
 * Orders paths by the integer between the last '/' and the first '.' after it, so x/3.png sorts before
 * x/12.png.
 */
final class AppUtils$1 implements Comparator<String> {
    @Override
    public int compare(String o1, String o2) {

        String num1 = o1.substring(o1.lastIndexOf("/") + 1, o1.indexOf(".", o1.lastIndexOf("/") + 1));
        String num2 = o2.substring(o2.lastIndexOf("/") + 1, o2.indexOf(".", o2.lastIndexOf("/") + 1));
        return Integer.compare(Integer.parseInt(num1), Integer.parseInt(num2));

    }
}
