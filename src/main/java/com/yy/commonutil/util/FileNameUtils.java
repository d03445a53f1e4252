/*
 * Derives a fixed-length file name from a URL by hashing it, so a URL of any length or characters
 * maps to a 32-character hex name.
 */
package com.yy.commonutil.util;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File names made from URLs.
 */
public class FileNameUtils {
    /**
     * A name that stands for the URL and only it: the MD5 of the URL in hex, without extension.
     */
    public static String fromUrl(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(Charset.forName("UTF-8")));
            // Signum 1 makes the digest a non-negative number, and %032x pads with zeros, so a
            // digest with leading zero bytes still gives exactly 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
