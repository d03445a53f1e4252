/*
 * A single process-wide bus: the private constructor leaves INSTANCE as the only one, and each
 * call goes straight to its one MessageDispatcher, so all callers share one set of bindings.
 */
package tv.athena.base.marker;

/**
 * The app-wide message bus: targets register to receive the messages their generated
 * $$SlyBinder lists, and post() delivers a message to them.
 */
public final class EventBus {

    public static final EventBus INSTANCE = new EventBus();

    private final MessageDispatcher dispatcher = new MessageDispatcher();

    private EventBus() {
    }

    public void register(Object target) {
        dispatcher.register(target);
    }

    public void unregister(Object target) {
        dispatcher.unregister(target);
    }

    public void post(Object message) {
        dispatcher.post(message);
    }
}
