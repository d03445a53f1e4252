package com.danikula.videocache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the AndroidVideoCache utility class that the copied pieces in src/main call as
 * {@code p.cR(url)} (the library is not served): the MD5 hex digest of a string, used as a cache
 * file name.
 */
public final class p {

    private p() {
    }

    /**
     * Only this digest is here, while the library's utility class has further helpers.
     */
    public static String cR(String string) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
