/*
 * Implements b by returning a new, empty map for every URL.
 */
package com.danikula.videocache.b;

import java.util.HashMap;
import java.util.Map;

public class a_2 implements b {

    @Override
    public Map<String, String> cU(String url) {
        return new HashMap<>();
    }

}
