/*
 * Describes one call: the target servant (nzui unless changed), the function name, an optional
 * cacheKey that turns on caching, flags, and parameters, where putParam drops null keys and null
 * values.
 */
package com.yy.network.wup;

import java.util.HashMap;
import java.util.Map;

public class WupRequestInfo {

    public String servantName = "nzui";
    public String funcName;
    public String cacheKey;
    public int flags;
    Map<String, Object> params = new HashMap<>();

    public WupRequestInfo() {
        flags = 0;
    }

    public void putParam(String key, Object value) {
        if (key != null && value != null) {
            this.params.put(key, value);
        }
    }
}
