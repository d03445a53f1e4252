package com.yy.commonutil.util;

import java.util.Comparator;

/**
 * Orders paths by the number between the last '/' and the first '.' after it. For example, "/c/12.ts" gives
 * 12. A non-numeric name throws NumberFormatException.
 */
final class FileUtil$1 implements Comparator<String> {
    public int compare(String o1, String o2) {
        String currentFile = o1.substring(o1.lastIndexOf("/") + 1, o1.indexOf(".", o1.lastIndexOf("/") + 1));
        String nextFile = o2.substring(o2.lastIndexOf("/") + 1, o2.indexOf(".", o2.lastIndexOf("/") + 1));
        return Integer.compare(Integer.parseInt(currentFile), Integer.parseInt(nextFile));
    }
}
