/*
 * Final class with no members that implements the Observer marker interface.
 */
package tv.athena.config.manager.observer;

import kotlin.Metadata;

import tv.athena.base.marker.Observer;

@Metadata
public final class ConfigObserver implements Observer {

}
