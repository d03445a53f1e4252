/*
 * Holds market-related types. Two IOException subclasses signal a market that is missing or
 * already present. MagicHolder keeps a fixed five-byte marker. MarketInfo carries a market string
 * and an error, both printed by toString.
 */
package com.yy.mobile.util.valid;

import java.io.IOException;

public final class PackerNg {
    public static class MarketNotFoundException extends IOException {
        public MarketNotFoundException() {}

        public MarketNotFoundException(String s) {
            super(s);
        }
    }

    public static class MarketExistsException extends IOException {
        public MarketExistsException() {}

        public MarketExistsException(String s) {
            super(s);
        }
    }

    public static class MagicHolder {
        // The len of magic is 5
        static final byte[] magic = new byte[] { 0x21, 0x5A, 0x58, 0x4B, 0x21 };
    }

    public final static class MarketInfo {
        public String market;
        public Exception error;

        @Override
        public String toString() {
            return "MarketInfo{" +
                    "market='" + market + '\'' +
                    ", error=" + error +
                    '}';
        }
    }

}
