package com.yy.bi.videoeditor.util;

/**
 * A dotted version such as "1.2.0.3", compared part by part as numbers; missing or non-numeric
 * parts count as 0.
 */
public class Version {
    private final String[] parts;

    public Version(String version) {
        parts = version == null ? new String[0] : version.trim().split("\\.");
    }

    /** Negative, zero or positive as this version is lower than, equal to or higher than other. */
    public int compare(Version other) {
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int diff = Long.compare(part(i), other.part(i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private long part(int i) {
        try {
            return i < parts.length ? Long.parseLong(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            // So "1.a" counts as "1.0", and a part too large for a long counts as 0 as well.
            return 0;
        }
    }
}
