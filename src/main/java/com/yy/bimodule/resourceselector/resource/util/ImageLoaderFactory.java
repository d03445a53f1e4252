/*
 * Instantiates the configured loader by reflection; a null class, a missing or non-public empty
 * constructor, or a constructor that throws all give null, so callers must check the result.
 */
package com.yy.bimodule.resourceselector.resource.util;

import com.yy.bimodule.resourceselector.resource.ImageLoader;

/**
 * Creates the config's ImageLoader class through its public empty constructor; null when it
 * cannot.
 */
public class ImageLoaderFactory {

    public static ImageLoader create(Class<? extends ImageLoader> clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
