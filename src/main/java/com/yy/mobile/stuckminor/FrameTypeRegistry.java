/*
 * Keeps a static map from string keys to empty Marker objects.
 */
package com.yy.mobile.stuckminor;

import java.util.HashMap;

public class FrameTypeRegistry {
    private static HashMap<String, Marker> types = new HashMap<>();

    private static class Marker {
    }
}
