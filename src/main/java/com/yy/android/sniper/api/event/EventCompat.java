/*
 * Callback pair a bus client implements to learn when it is bound or unbound.
 */
package com.yy.android.sniper.api.event;

/**
 * A client of the core event bus, told when it is bound to the bus and unbound from it.
 */
public interface EventCompat {
    void onEventBind();

    void onEventUnBind();
}
