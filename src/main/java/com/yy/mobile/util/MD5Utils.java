/*
 * Computes an MD5 digest of a string or byte array and renders it as lowercase hexadecimal, two
 * characters per byte, so every digest becomes a 32-character string.
 */
package com.yy.mobile.util;

import android.support.annotation.NonNull;

import com.yy.mobile.util.log.LogFacade;

import java.security.MessageDigest;

public class MD5Utils {
    public static String getMD5String(String input){
        if (input == null) {
            return "";
        }
        // Bytes come from the platform default charset, so the hash depends on that encoding.
        return getMD5String(input.getBytes());
    }

    public static String getMD5String(byte[] input){
        if(input == null){
            return "";
        }
        // Stays null if getting or running the digest throws, so null input gives an empty string
        // but a failure gives null.
        String returnVal = null;
        try{
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input);
            returnVal = bufferToHex(md.digest());
        }catch (Throwable e){
            LogFacade.error("MD5Utils",e);
        }
        return returnVal;
    }

    @NonNull
    private static String bufferToHex(byte[] bytes){
        if(bytes == null)
            return "";
        return bufferToHex(bytes,0,bytes.length);
    }

    @NonNull
    private static String bufferToHex(byte bytes[], int m, int n) {
        // A null array or negative offset or length gives an empty string; the range from m to m+n
        // must lie inside the array.
        if (bytes == null || m < 0 || n < 0)
            return "";
        StringBuilder stringBuilder = new StringBuilder(2 * n);
        int k = m + n;
        for (int l = m; l < k; l++) {
            // Masking with 0xFF maps negative bytes to 0..255; e.g. byte -1 becomes ff, and byte
            // 10 becomes a, which is padded to 0a below.
            String tmp = Integer.toHexString(0xFF & bytes[l]);
            if (tmp.length() == 1) {
                tmp = "0" + tmp;
            }
            stringBuilder.append(tmp);
        }
        return stringBuilder.toString();
    }

}
