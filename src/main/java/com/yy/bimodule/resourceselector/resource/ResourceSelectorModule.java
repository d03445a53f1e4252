/*
 * Marker class that implements the framework Observer interface and has no members of its own.
 */
package com.yy.bimodule.resourceselector.resource;

import tv.athena.base.marker.Observer;

public class ResourceSelectorModule implements Observer {
}
