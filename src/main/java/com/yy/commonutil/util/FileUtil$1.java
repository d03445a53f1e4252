package com.yy.commonutil.util;

import java.util.Comparator;

/**
 * Orders paths by the number between the last '/' and the first '.'. For example, "/c/12.ts" gives
 * 12. A non-numeric name throws NumberFormatException.
 */
final class FileUtil$1 implements Comparator<String> {
    public int compare(String o1, String o2) {
        String currentFile = o1.substring(o1.lastIndexOf("/") + 1, o1.indexOf("."));
        String nextFile = o2.substring(o2.lastIndexOf("/") + 1, o2.indexOf("."));
        return Integer.parseInt(currentFile) > Integer.parseInt(nextFile) ? 1 : -1;
    }
}
