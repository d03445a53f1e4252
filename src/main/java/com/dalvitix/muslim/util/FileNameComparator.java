package com.dalvitix.muslim.util;

import java.util.Comparator;

final class FileNameComparator implements Comparator<String> {

    @Override
    public int compare(String v1, String v2) {
        // Compares the number between the last '/' and the first '.' after it. For example,
        // "a/12.mp3" gives 12. Non-numeric names throw NumberFormatException.
        String vNew1 = v1.substring(v1.lastIndexOf("/") + 1, v1.indexOf(".", v1.lastIndexOf("/") + 1));
        String vNew2 = v2.substring(v2.lastIndexOf("/") + 1, v2.indexOf(".", v2.lastIndexOf("/") + 1));
        return Integer.compare(Integer.parseInt(vNew1), Integer.parseInt(vNew2));
    }
}
