/*
 * Holds an integer resource identifier for the app-name string in a nested class that cannot be
 * instantiated.
 */
package com.dralavo.network;

public final class R2 {

    public static final class string {

        public static final int app_name = 2131755083;

        private string() {

        }
    }

    private R2() {

    }

}
