/*
 * Marker interface with no methods, implemented by the progress dialog.
 */
package com.dalvitix.muslim.biz.material.widget;

public interface Loadable {
}
