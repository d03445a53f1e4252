/*
 * post copies the binder map under this object's lock and delivers outside it. For each binder,
 * the first matching spec alone decides thread and delay.
 */
package tv.athena.base.marker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Delivers messages to the targets bound to it. A target is bound through its generated
 * `<target class>$$SlyBinder`, which lists the message types it takes (messages()) and hands each
 * message to the target's handler (handlerMessage()).
 */
public class MessageDispatcher {

    /** The generated binder of one target. */
    public interface MessageBinder {
        ArrayList<MessageSpec> messages();

        void handlerMessage(Message message);
    }

    /** One message type a binder takes: delivered on the main thread or the posting one, after delay ms. */
    public static class MessageSpec {
        public final Class<?> messageType;
        public final boolean mainThread;
        public final boolean sticky;
        public final long delay;

        public MessageSpec(Class<?> messageType, boolean mainThread, boolean sticky, long delay) {
            this.messageType = messageType;
            this.mainThread = mainThread;
            this.sticky = sticky;
            this.delay = delay;
        }
    }

    /**
     * Keyed by target equality, and insertion order is delivery order. Targets stay strongly held
     * until unregister.
     */
    private final Map<Object, MessageBinder> binders = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Binds target through its $$SlyBinder; a target without one, or already bound, is left as it is. */
    public synchronized void register(Object target) {
        if (binders.containsKey(target)) {
            return;
        }
        try {
            // Uses the runtime class: a nested Outer.Inner looks up Outer$Inner$$SlyBinder, and a
            // subclass without its own binder gets none from its parent.
            Class<?> binderClass = Class.forName(target.getClass().getName() + "$$SlyBinder");
            // Called with (target, this), so the binder's first declared constructor must take
            // exactly those.
            Constructor<?> constructor = binderClass.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            binders.put(target, (MessageBinder) constructor.newInstance(target, this));
        } catch (ClassNotFoundException e) {
            // the target takes no messages
        } catch (ReflectiveOperationException e) {
            // For example, an abstract binder or a constructor that throws; register then fails
            // unchecked.
            throw new IllegalStateException("cannot bind " + target, e);
        }
    }

    public synchronized void unregister(Object target) {
        binders.remove(target);
    }

    /** Hands message to every bound target whose binder lists its type. */
    public void post(Object message) {
        ArrayList<MessageBinder> all;
        synchronized (this) {
            // A snapshot: handlers may register or unregister during delivery, and a target
            // removed mid-post can still get this message.
            all = new ArrayList<>(binders.values());
        }
        for (final MessageBinder binder : all) {
            for (MessageSpec spec : binder.messages()) {
                if (!spec.messageType.isInstance(message)) {
                    continue;
                }
                final Message msg = Message.obtain();
                msg.obj = message;
                // For example, mainThread false and delay 500, posted from a worker, runs on the
                // main thread 500 ms later; both unset runs at once on the posting thread.
                if (spec.mainThread || spec.delay > 0) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binder.handlerMessage(msg);
                        }
                    }, spec.delay);
                } else {
                    // Synchronous, so post returns only after the handler does, and an exception
                    // from it stops delivery to later binders.
                    binder.handlerMessage(msg);
                }
                // So a binder listing a class and its supertype gets one delivery, from whichever
                // spec is listed first.
                break;
            }
        }
    }
}
