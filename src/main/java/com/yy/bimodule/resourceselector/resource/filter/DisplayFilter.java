/*
 * Returning false from display leaves an item out of the list; subclass fields must be
 * serializable because the filter travels inside the config.
 */
package com.yy.bimodule.resourceselector.resource.filter;

import com.yy.bimodule.resourceselector.resource.loader.LocalResource;

import java.io.Serializable;

/**
 * Decides whether a scanned item is listed at all. Travels inside the Serializable config.
 */
public abstract class DisplayFilter implements Serializable {

    public abstract boolean display(LocalResource localResource);
}
