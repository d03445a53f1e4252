/*
 * Each bus owns one PublishRelay. A PublishRelay keeps no history, so a posted event reaches only
 * the observers subscribed at that moment.
 */
package com.duowan.basesdk;

import com.jakewharton.rxrelay2.PublishRelay;

/**
 * A named event bus over a PublishRelay: post() hands the event to the relay's observers.
 * getInstance() is the app-wide bus; create() makes a separate one.
 */
public final class EventBus {

    /**
     * Built when the class loads, so every getInstance call returns this same bus.
     */
    private static final EventBus DEFAULT = new EventBus("default");

    /**
     * Used only by toString.
     */
    private final String name;
    private final PublishRelay<Object> relay = PublishRelay.create();

    private EventBus(String name) {
        this.name = name;
    }

    public static EventBus getInstance() {
        return DEFAULT;
    }

    /** A bus of its own, named name; order is the bus's rank and is not used here. */
    public static EventBus create(int order, String name) {
        return new EventBus(name);
    }

    public void post(Object event) {
        // A relay has no error or completion signal, so no event can shut the bus down.
        relay.accept(event);
    }

    @Override
    public String toString() {
        return "EventBus(" + name + ")";
    }
}
