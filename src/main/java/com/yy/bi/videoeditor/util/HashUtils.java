/*
 * Turns a text into the MD5 digest of its UTF-8 bytes, written as 32 lowercase hex characters, so
 * equal texts always give equal names. Every Java platform must support MD5, so the catch branch
 * is not expected to run.
 */
package com.yy.bi.videoeditor.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names files after their content: the MD5 of a text, as 32 lowercase hex digits.
 */
public class HashUtils {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // A negative byte such as -1 prints as ff, because the formatter treats a Byte as
                // unsigned for %x, so each byte always adds exactly two characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
