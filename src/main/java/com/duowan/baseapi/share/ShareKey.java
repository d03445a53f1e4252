/*
 * Value key made of three ints. Both equals and hashCode use exactly these fields, so keys that
 * are equal always produce equal hashes in hash-based collections.
 */
package com.duowan.baseapi.share;

public class ShareKey {

    private int keyPart1;
    private int keyPart2;
    private int keyPart3;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ShareKey)) return false;
        ShareKey that = (ShareKey) other;
        return keyPart1 == that.keyPart1
                && keyPart2 == that.keyPart2
                && keyPart3 == that.keyPart3;
    }

    @Override
    public int hashCode() {
        int result = keyPart1;
        // For parts (1, 2, 3) the hash is 1*31 + 2*7 + 3 = 48. Any int overflow simply wraps
        // around.
        result = (result * 31) + (keyPart2 * 7) + keyPart3;
        return result;
    }
}
