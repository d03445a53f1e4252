package com.zalsaza.utils;

import java.io.File;

/**
 * Stand-in for the media SDK's file helper (the SDK is not available): creates the folder that is
 * to hold the given file path.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static void createDirectoryIfNeed(String filePath) {
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
