/*
 * Declares one method that maps a URL string to a string-to-string map.
 */
package com.danikula.videocache.b;

import java.util.Map;

public interface b {

    Map<String, String> cU(String url);

}
