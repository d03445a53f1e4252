package com.duowan.basesdk;

/**
 * The basesdk resources its code names, under their R names.
 */
public final class AppResources {
    public static final class ResourceKeys {
        public static final int pre_key_server_country = R.string.pre_key_server_country;
        public static final int pre_key_server_country_debug = R.string.pre_key_server_country_debug;
    }
}
