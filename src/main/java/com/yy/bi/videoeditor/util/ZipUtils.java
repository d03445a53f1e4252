/*
 * Walks the archive's entries in order and resolves each one against the target folder. Folder
 * entries become folders, file entries get their parent folders made and their content copied
 * through FileUtils2.copyStream, and existing files are overwritten.
 */
package com.yy.bi.videoeditor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a zip archive into a folder, keeping the archive's folder structure.
 */
public class ZipUtils {

    public static void unzip(String zipPath, String targetDir) throws IOException {
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(targetDir, entry.getName());
                String base = new File(targetDir).getCanonicalPath();
                String outPath = out.getCanonicalPath();
                // Canonical paths resolve "..", so an entry such as "../x" that lands outside the
                // target stops the whole unpack with an IOException, and entries written before it
                // stay. The added separator keeps a sibling such as "/data/out2" from passing as
                // inside "/data/out".
                if (!outPath.equals(base) && !outPath.startsWith(base + File.separator)) {
                    throw new IOException("Zip entry is outside the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    FileUtils2.copyStream(in, os);
                }
            }
        }
    }
}
