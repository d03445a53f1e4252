/*
 * Empty marker interface with no members, so implementing it adds no behavior.
 */
package com.duowan.basesdk.core;

public interface CoreMarker {

}
